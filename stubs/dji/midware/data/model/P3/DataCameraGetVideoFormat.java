/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the video resolution code (getRatio) and frame-rate code (getFps) that the camera pushes. */
public class DataCameraGetVideoFormat extends BaseData {
    private static final DataCameraGetVideoFormat INSTANCE = new DataCameraGetVideoFormat();

    public static DataCameraGetVideoFormat getInstance() {
        return INSTANCE;
    }

    private int ratio;
    private int fps;

    public int getRatio() {
        return ratio;
    }

    public int getFps() {
        return fps;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        ratio = DataCameraGetPushShotParams.getInstance().getVideoFormat();
        fps = DataCameraGetPushShotParams.getInstance().getVideoFps();
        return null;
    }
}
