/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the camera's serial number. */
public class DataCameraActiveStatus extends BaseData {
    private static final DataCameraActiveStatus INSTANCE = new DataCameraActiveStatus();

    public static DataCameraActiveStatus getInstance() {
        return INSTANCE;
    }

    private String sn;

    public DataCameraActiveStatus setType(dji.midware.data.model.base.BaseDataModel.RequestType type) {
        return this;
    }

    public String getSN() {
        return sn;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        sn = drone.get("camera.serialNumber", null);
        return null;
    }
}
