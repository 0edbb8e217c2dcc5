/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the AEB exposure step and shot count. */
public class DataCameraSetAEBParams extends BaseData {
    private static final DataCameraSetAEBParams INSTANCE = new DataCameraSetAEBParams();

    public static DataCameraSetAEBParams getInstance() {
        return INSTANCE;
    }

    private int exposureOffset;
    private int captureCount;

    public DataCameraSetAEBParams setExposureOffset(int exposureOffset) {
        this.exposureOffset = exposureOffset;
        return this;
    }

    public DataCameraSetAEBParams setCaptureCount(int captureCount) {
        this.captureCount = captureCount;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("camera.aebExposureOffset", exposureOffset);
        drone.put("camera.aebCaptureCount", captureCount);
        return null;
    }
}
