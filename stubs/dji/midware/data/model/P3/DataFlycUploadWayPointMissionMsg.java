/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.callback.DataCallBack;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * The header of a waypoint mission: count, speeds, what to do at the end and on a lost RC link,
 * heading and path modes, the point of interest (radians). The drone keeps it
 * ("mission.waypoint.header") until the next upload; the waypoints follow one by one.
 */
public class DataFlycUploadWayPointMissionMsg extends BaseData implements Cloneable {
    private static final DataFlycUploadWayPointMissionMsg INSTANCE = new DataFlycUploadWayPointMissionMsg();

    public enum ACTION_ON_RC_LOST {
        EXIT_WP(0), CONTINUE_WP(1);

        private final int value;

        ACTION_ON_RC_LOST(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum GIMBAL_PITCH_MODE {
        PITCH_FREE(0), PITCH_SMOOTH(1);

        private final int value;

        GIMBAL_PITCH_MODE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** The mode enums carry the SDK's numbers unchanged. */
    public enum FINISH_ACTION {
        V0, V1, V2, V3, V4;

        public int value() {
            return ordinal();
        }

        public static FINISH_ACTION find(int value) {
            return value >= 0 && value < values().length ? values()[value] : V0;
        }
    }

    public enum GOTO_FIRST_POINT_ACTION {
        V0, V1;

        public int value() {
            return ordinal();
        }

        public static GOTO_FIRST_POINT_ACTION find(int value) {
            return value >= 0 && value < values().length ? values()[value] : V0;
        }
    }

    public enum TRACE_MODE {
        V0, V1;

        public int value() {
            return ordinal();
        }

        public static TRACE_MODE find(int value) {
            return value >= 0 && value < values().length ? values()[value] : V0;
        }
    }

    public enum YAW_MODE {
        V0, V1, V2, V3, V4;

        public int value() {
            return ordinal();
        }

        public static YAW_MODE find(int value) {
            return value >= 0 && value < values().length ? values()[value] : V0;
        }
    }

    int wayPointCount;
    float cmdSpeed;
    float idleSpeed;
    FINISH_ACTION finishAction = FINISH_ACTION.V0;
    YAW_MODE yawMode = YAW_MODE.V0;
    TRACE_MODE traceMode = TRACE_MODE.V0;
    int repeatNum;
    GOTO_FIRST_POINT_ACTION gotoFirstFlag = GOTO_FIRST_POINT_ACTION.V0;
    ACTION_ON_RC_LOST actionOnRCLost = ACTION_ON_RC_LOST.CONTINUE_WP;
    GIMBAL_PITCH_MODE gimbalPitchMode = GIMBAL_PITCH_MODE.PITCH_FREE;
    double hpLat;
    double hpLng;

    public static DataFlycUploadWayPointMissionMsg getInstance() {
        return INSTANCE;
    }

    public void setWayPointCount(int count) { this.wayPointCount = count; }
    public void setCmdSpeed(float speed) { this.cmdSpeed = speed; }
    public void setIdleSpeed(float speed) { this.idleSpeed = speed; }
    public void setFinishAction(FINISH_ACTION action) { this.finishAction = action; }
    public void setYawMode(YAW_MODE mode) { this.yawMode = mode; }
    public void setTraceMOde(TRACE_MODE mode) { this.traceMode = mode; }
    public void setRepeatNum(int repeatNum) { this.repeatNum = repeatNum; }
    public void seGotoFirstFlag(GOTO_FIRST_POINT_ACTION flag) { this.gotoFirstFlag = flag; }
    public void setActionOnRCLost(ACTION_ON_RC_LOST action) { this.actionOnRCLost = action; }
    public void seGimbalPitchMode(GIMBAL_PITCH_MODE mode) { this.gimbalPitchMode = mode; }
    public void seHPLat(double lat) { this.hpLat = lat; }
    public void seHPLng(double lng) { this.hpLng = lng; }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        try {
            drone.put("mission.waypoint.header", clone());
        } catch (CloneNotSupportedException e) {
            return CommandError.FAILED;
        }
        drone.put("mission.waypoint.uploaded", 0);
        return null;
    }
}
