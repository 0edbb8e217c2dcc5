/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the AEB exposure step and shot count. */
public class DataCameraGetAEBParams extends BaseData {
    private static final DataCameraGetAEBParams INSTANCE = new DataCameraGetAEBParams();

    public static DataCameraGetAEBParams getInstance() {
        return INSTANCE;
    }

    private int exposureValue;
    private int aebNumber;

    public int getExposureValue() {
        return exposureValue;
    }

    public int getAEBNumber() {
        return aebNumber;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        exposureValue = drone.get("camera.aebExposureOffset", 0);
        aebNumber = drone.get("camera.aebCaptureCount", 0);
        return null;
    }
}
