/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the SSD video resolution and frame-rate codes. */
public class DataCameraGetSSDVideoFormat extends BaseData {
    private static final DataCameraGetSSDVideoFormat INSTANCE = new DataCameraGetSSDVideoFormat();

    public static DataCameraGetSSDVideoFormat getInstance() {
        return INSTANCE;
    }

    private int resolution;
    private int frameRate;

    public int getSSDResolution() {
        return resolution;
    }

    public int getSSDFrameRate() {
        return frameRate;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        resolution = drone.get("camera.ssdResolution", 0);
        frameRate = drone.get("camera.ssdFrameRate", 0);
        return null;
    }
}
