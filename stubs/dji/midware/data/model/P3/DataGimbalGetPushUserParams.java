/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/**
 * The handheld gimbal's user settings push, by parameter index: 0 preset; pitch/yaw pairs from
 * 1 smooth-track speed, 4 deadband, 7 acceleration, 10 stick speed, 12 stick smoothing,
 * 14 smooth-track on (1) or off.
 */
public class DataGimbalGetPushUserParams extends DataPushBase {
    private static final DataGimbalGetPushUserParams INSTANCE = new DataGimbalGetPushUserParams();

    private final int[] params = new int[16];

    public static DataGimbalGetPushUserParams getInstance() {
        return INSTANCE;
    }

    public void setParam(int index, int value) {
        params[index] = value;
    }

    public int getPresetID() { return params[0]; }
    public int getPitchSpeed() { return params[1]; }
    public int getYawSpeed() { return params[2]; }
    public int getPitchDeadband() { return params[4]; }
    public int getYawDeadband() { return params[5]; }
    public int getPitchAccel() { return params[7]; }
    public int getYawAccel() { return params[8]; }
    public int getStickPitchSpeed() { return params[10]; }
    public int getStickYawSpeed() { return params[11]; }
    public int getStickPitchSmooth() { return params[12]; }
    public int getStickYawSmooth() { return params[13]; }
    public int getPitchSmoothTrack() { return params[14]; }
    public int getYawSmoothTrack() { return params[15]; }
}
