/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Loads the camera's settings from a user slot. */
public class DataCameraLoadParams extends BaseData {
    private static final DataCameraLoadParams INSTANCE = new DataCameraLoadParams();

    public static DataCameraLoadParams getInstance() {
        return INSTANCE;
    }

    private DataCameraSaveParams.USER mode;

    public DataCameraLoadParams setMode(DataCameraSaveParams.USER mode) {
        this.mode = mode;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("camera.loadedFrom", mode);
        return null;
    }
}
