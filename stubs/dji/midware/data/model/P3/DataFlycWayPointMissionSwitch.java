/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * Starts the uploaded waypoint mission or cancels the running one. Result 0, or 234 when no
 * complete mission was uploaded, 209 with navigation closed, 237 cancelling while none runs.
 */
public class DataFlycWayPointMissionSwitch extends BaseData {
    private static final DataFlycWayPointMissionSwitch INSTANCE = new DataFlycWayPointMissionSwitch();

    public enum CMD {
        START, CANCEL
    }

    static final int NOT_UPLOADED = 234;
    static final int NOT_RUNNING = 237;

    private CMD cmd = CMD.START;
    private int result;

    public static DataFlycWayPointMissionSwitch getInstance() {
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
        if (cmd == CMD.CANCEL) {
            if (FlycMissionRules.isRunning(drone, 1)) {
                result = 0;
                FlycMissionRules.ended(drone);
            } else {
                result = NOT_RUNNING;
            }
            return null;
        }
        DataFlycUploadWayPointMissionMsg header = drone.get("mission.waypoint.header", null);
        if (header == null || header.wayPointCount == 0 || drone.get("mission.waypoint.uploaded", 0) < header.wayPointCount) {
            result = NOT_UPLOADED;
        } else {
            result = FlycMissionRules.checkStart(drone, false);
        }
        if (result == 0) {
            DataFlycGetPushWayPointMissionInfo.getInstance().setWaypoint(0, 1, 0);
            FlycMissionRules.started(drone, 1, DataOsdGetPushCommon.FLYC_STATE.NaviGo);
        }
        return null;
    }
}
