/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * One virtual-stick control packet: pitch, roll, yaw and vertical throttle, and the modes that say
 * how the flight controller reads them (each mode as the SDK enum's value). Written for the SDK's
 * DJIFlightController.sendVirtualStickFlightControlData.
 */
public class DataFlycVirtualStickControl extends BaseData {
    private static final DataFlycVirtualStickControl INSTANCE = new DataFlycVirtualStickControl();

    private float pitch;
    private float roll;
    private float yaw;
    private float throttle;
    private int rollPitchMode;
    private int yawMode;
    private int verticalMode;
    private int coordinateSystem;

    public static DataFlycVirtualStickControl getInstance() {
        return INSTANCE;
    }

    public DataFlycVirtualStickControl setValues(float pitch, float roll, float yaw, float throttle) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
        this.throttle = throttle;
        return this;
    }

    public DataFlycVirtualStickControl setModes(int rollPitchMode, int yawMode, int verticalMode, int coordinateSystem) {
        this.rollPitchMode = rollPitchMode;
        this.yawMode = yawMode;
        this.verticalMode = verticalMode;
        this.coordinateSystem = coordinateSystem;
        return this;
    }

    public float getPitch() { return pitch; }
    public float getRoll() { return roll; }
    public float getYaw() { return yaw; }
    public float getThrottle() { return throttle; }
    public int getRollPitchMode() { return rollPitchMode; }
    public int getYawMode() { return yawMode; }
    public int getVerticalMode() { return verticalMode; }
    public int getCoordinateSystem() { return coordinateSystem; }

    /** The flight controller only takes stick packets while ground-station mode is open. */
    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        return drone.get("flyc.navigationOpen", false) ? null : CommandError.NOT_SUPPORTED;
    }
}
