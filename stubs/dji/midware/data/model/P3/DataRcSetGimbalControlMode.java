/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets which gimbal axis the remote controller's wheel moves. */
public class DataRcSetGimbalControlMode extends BaseData {
    private static final DataRcSetGimbalControlMode INSTANCE = new DataRcSetGimbalControlMode();

    /** Values follow the SDK's DJIRCGimbalControlDirection. */
    public enum GimbalControlMode {
        Pitch(0), Roll(1), Yaw(2);

        private final int value;

        GimbalControlMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static GimbalControlMode find(int value) {
            for (GimbalControlMode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return null;
        }
    }

    private GimbalControlMode mode;

    public static DataRcSetGimbalControlMode getInstance() {
        return INSTANCE;
    }

    public void setMode(GimbalControlMode mode) {
        this.mode = mode;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        if (mode == null) {
            return CommandError.INVALID_PARAM;
        }
        drone.put("rc.gimbalControlMode", mode.value());
        return null;
    }
}
