/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Which panorama the camera shoots ("camera.panoMode"). */
public class DataCameraSetPanoMode extends BaseData {
    private static final DataCameraSetPanoMode INSTANCE = new DataCameraSetPanoMode();

    private DataCameraGetPushShotParams.PanoMode panoMode;

    public static DataCameraSetPanoMode getInstance() {
        return INSTANCE;
    }

    public DataCameraSetPanoMode setPanoMode(DataCameraGetPushShotParams.PanoMode panoMode) {
        this.panoMode = panoMode;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("camera.panoMode", panoMode);
        return null;
    }
}
