/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * Turns the gimbal to (absolute) or by (relative) the given angles, in tenths of a degree; the
 * gimbal moves and pushes its new attitude.
 */
public class DataGimbalAngleControl extends BaseData {
    private static final DataGimbalAngleControl INSTANCE = new DataGimbalAngleControl();

    private int pitch;
    private int roll;
    private int yaw;
    private boolean absolute;

    public static DataGimbalAngleControl getInstance() {
        return INSTANCE;
    }

    public DataGimbalAngleControl setAngles(int pitch, int roll, int yaw, boolean absolute) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
        this.absolute = absolute;
        return this;
    }

    public int getPitch() { return pitch; }
    public int getRoll() { return roll; }
    public int getYaw() { return yaw; }
    public boolean isAbsolute() { return absolute; }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataGimbalGetPushParams push = DataGimbalGetPushParams.getInstance();
        if (absolute) {
            push.setAttitude(pitch, roll, yaw);
        } else {
            push.setAttitude(push.getPitch() + pitch, push.getRoll() + roll, push.getYaw() + yaw);
        }
        push.setYawAngle(push.getYaw());
        push.post();
        return null;
    }
}
