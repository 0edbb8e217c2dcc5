/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** The handheld gimbal's calibration status push: 1 while calibrating, then 0 on success or another code on failure. */
public class DataGimbalGetPushAutoCalibrationStatus extends DataPushBase {
    private static final DataGimbalGetPushAutoCalibrationStatus INSTANCE = new DataGimbalGetPushAutoCalibrationStatus();

    private int status;

    public static DataGimbalGetPushAutoCalibrationStatus getInstance() {
        return INSTANCE;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
