/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Pauses or resumes the running waypoint mission ("mission.waypoint.paused"). */
public class DataFlycWayPointMissionPauseOrResume extends BaseData {
    private static final DataFlycWayPointMissionPauseOrResume INSTANCE = new DataFlycWayPointMissionPauseOrResume();

    public enum CMD {
        PAUSE, RESUME
    }

    private CMD cmd = CMD.PAUSE;
    private int result;

    public static DataFlycWayPointMissionPauseOrResume getInstance() {
        return INSTANCE;
    }

    public void setCMD(CMD cmd) {
        this.cmd = cmd;
    }

    public int getResult() {
        return result;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        if (!FlycMissionRules.isRunning(drone, 1)) {
            return CommandError.FAILED;
        }
        drone.put("mission.waypoint.paused", cmd == CMD.PAUSE);
        result = 0;
        return null;
    }
}
