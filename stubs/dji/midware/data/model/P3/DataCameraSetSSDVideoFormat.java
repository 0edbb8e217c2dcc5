/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the SSD video resolution and frame-rate codes. */
public class DataCameraSetSSDVideoFormat extends BaseData {
    private static final DataCameraSetSSDVideoFormat INSTANCE = new DataCameraSetSSDVideoFormat();

    public static DataCameraSetSSDVideoFormat getInstance() {
        return INSTANCE;
    }

    private int resolution;
    private int frameRate;

    public DataCameraSetSSDVideoFormat setResolution(int resolution) {
        this.resolution = resolution;
        return this;
    }

    public DataCameraSetSSDVideoFormat setFrameRate(int frameRate) {
        this.frameRate = frameRate;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("camera.ssdResolution", resolution);
        drone.put("camera.ssdFrameRate", frameRate);
        return null;
    }
}
