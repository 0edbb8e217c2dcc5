/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the video resolution code and frame-rate code; the shot-parameter push then reports them. */
public class DataCameraSetVideoFormat extends BaseData {
    private static final DataCameraSetVideoFormat INSTANCE = new DataCameraSetVideoFormat();

    public static DataCameraSetVideoFormat getInstance() {
        return INSTANCE;
    }

    private int resolution;
    private int frameRate;

    public DataCameraSetVideoFormat init() {
        return reset();
    }

    public DataCameraSetVideoFormat reset() {
        resolution = 0;
        frameRate = 0;
        return this;
    }

    public DataCameraSetVideoFormat setResolution(int resolution) {
        this.resolution = resolution;
        return this;
    }

    public DataCameraSetVideoFormat setVideoFormat(int resolution) {
        return setResolution(resolution);
    }

    public DataCameraSetVideoFormat setFrameRate(int frameRate) {
        this.frameRate = frameRate;
        return this;
    }

    public DataCameraSetVideoFormat setVideoFps(int frameRate) {
        return setFrameRate(frameRate);
    }

    public DataCameraSetVideoFormat setExtraParam(int extra) {
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataCameraGetPushShotParams.getInstance().setVideoFormat(resolution, frameRate);
        DataCameraGetPushShotParams.getInstance().post();
        return null;
    }
}
