/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads back the header of the waypoint mission the drone holds; refused when it holds none. */
public class DataFlycDownloadWayPointMissionMsg extends BaseData {
    private static final DataFlycDownloadWayPointMissionMsg INSTANCE = new DataFlycDownloadWayPointMissionMsg();

    private DataFlycUploadWayPointMissionMsg header;

    public static DataFlycDownloadWayPointMissionMsg getInstance() {
        return INSTANCE;
    }

    /** True once a header was read. */
    public boolean isGetted() {
        return header != null;
    }

    public int getWayPointCount() { return header.wayPointCount; }
    public float getCmdSpeed() { return header.cmdSpeed; }
    public float getIdleSpeed() { return header.idleSpeed; }
    public DataFlycUploadWayPointMissionMsg.FINISH_ACTION getFinishAction() { return header.finishAction; }
    public int getRepeatNum() { return header.repeatNum; }
    public DataFlycUploadWayPointMissionMsg.YAW_MODE getYawMode() { return header.yawMode; }
    public DataFlycUploadWayPointMissionMsg.TRACE_MODE getTraceMode() { return header.traceMode; }
    public int getGotoFirstFlag() { return header.gotoFirstFlag.value(); }
    public DataFlycUploadWayPointMissionMsg.ACTION_ON_RC_LOST getActionOnRCLost() { return header.actionOnRCLost; }
    public DataFlycUploadWayPointMissionMsg.GIMBAL_PITCH_MODE getGimbalPitchMode() { return header.gimbalPitchMode; }
    public double getHPLat() { return header.hpLat; }
    public double getHPLng() { return header.hpLng; }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataFlycUploadWayPointMissionMsg held = drone.get("mission.waypoint.header", null);
        if (held == null) {
            return CommandError.FAILED;
        }
        header = held;
        return null;
    }
}
