/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * Turns the gimbal at the given speeds (tenths of a degree per second, signed; kept by the drone
 * as "gimbal.speed" pitch, roll, yaw). MODE is the gimbal's work mode.
 */
public class DataGimbalControl extends BaseData {
    private static final DataGimbalControl INSTANCE = new DataGimbalControl();

    public enum MODE {
        Free(0), FPV(1), YawFollow(2);

        private final int value;

        MODE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static MODE find(int value) {
            for (MODE mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return Free;
        }
    }

    private int pitch;
    private int roll;
    private int yaw;

    public static DataGimbalControl getInstance() {
        return INSTANCE;
    }

    public DataGimbalControl setSpeeds(int pitch, int roll, int yaw) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("gimbal.speed", new int[] {pitch, roll, yaw});
        return null;
    }
}
