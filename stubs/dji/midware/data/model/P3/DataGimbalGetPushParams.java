/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/**
 * The gimbal's attitude push, angles in tenths of a degree (yaw also as the angle to the
 * aircraft's heading), its work mode, roll fine-tune (tenths of a degree) and whether it is
 * calibrating itself.
 */
public class DataGimbalGetPushParams extends DataPushBase {
    private static final DataGimbalGetPushParams INSTANCE = new DataGimbalGetPushParams();

    private DataGimbalControl.MODE mode = DataGimbalControl.MODE.Free;
    private int pitch;
    private float roll;
    private float yaw;
    private float yawAngle;
    private int rollAdjust;
    private boolean autoCalibrating;

    public static DataGimbalGetPushParams getInstance() {
        return INSTANCE;
    }

    public DataGimbalControl.MODE getMode() { return mode; }
    public void setMode(DataGimbalControl.MODE mode) { this.mode = mode; }
    public int getPitch() { return pitch; }
    public float getRoll() { return roll; }
    public float getYaw() { return yaw; }

    public void setAttitude(int pitch, float roll, float yaw) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
    }

    public float getYawAngle() { return yawAngle; }
    public void setYawAngle(float yawAngle) { this.yawAngle = yawAngle; }
    public int getRollAdjust() { return rollAdjust; }
    public void setRollAdjust(int rollAdjust) { this.rollAdjust = rollAdjust; }
    public boolean isAutoCalibrating() { return autoCalibrating; }
    public void setAutoCalibrating(boolean autoCalibrating) { this.autoCalibrating = autoCalibrating; }
}
