/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Pauses or resumes the circling; result 0, 212 with none running, 169/170 when already so. */
public class DataFlycHotPointMissionSwitch extends BaseData {
    private static final DataFlycHotPointMissionSwitch INSTANCE = new DataFlycHotPointMissionSwitch();

    public enum HOTPOINTMISSIONSWITCH {
        PAUSE, RESUME
    }

    private HOTPOINTMISSIONSWITCH command = HOTPOINTMISSIONSWITCH.PAUSE;
    private int result;

    public static DataFlycHotPointMissionSwitch getInstance() {
        return INSTANCE;
    }

    public DataFlycHotPointMissionSwitch setSwitch(HOTPOINTMISSIONSWITCH command) {
        this.command = command;
        return this;
    }

    public int getResult() {
        return result;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        boolean pause = command == HOTPOINTMISSIONSWITCH.PAUSE;
        boolean paused = drone.get("mission.hotpoint.paused", false);
        if (!FlycMissionRules.isRunning(drone, 2)) {
            result = FlycMissionRules.MISSION_NOT_EXIST;
        } else if (pause == paused) {
            result = pause ? 169 : 170;
        } else {
            result = 0;
            drone.put("mission.hotpoint.paused", pause);
        }
        return null;
    }
}
