/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Pauses or resumes following; result 0, or 212 with no follow-me running. */
public class DataFlycFollowMeMissionSwitch extends BaseData {
    private static final DataFlycFollowMeMissionSwitch INSTANCE = new DataFlycFollowMeMissionSwitch();

    public enum FOLLOWMEMISSIONSWITCH {
        PAUSE, RESUME
    }

    private FOLLOWMEMISSIONSWITCH command = FOLLOWMEMISSIONSWITCH.PAUSE;
    private int result;

    public static DataFlycFollowMeMissionSwitch getInstance() {
        return INSTANCE;
    }

    public DataFlycFollowMeMissionSwitch missionSwitch(FOLLOWMEMISSIONSWITCH command) {
        this.command = command;
        return this;
    }

    public int getResult() {
        return result;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        if (FlycMissionRules.isRunning(drone, 3)) {
            result = 0;
            drone.put("mission.followme.paused", command == FOLLOWMEMISSIONSWITCH.PAUSE);
        } else {
            result = FlycMissionRules.MISSION_NOT_EXIST;
        }
        return null;
    }
}
