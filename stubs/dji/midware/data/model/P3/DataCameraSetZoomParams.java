/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the digital zoom; the Tau push then reports the scale. */
public class DataCameraSetZoomParams extends BaseData {
    private static final DataCameraSetZoomParams INSTANCE = new DataCameraSetZoomParams();

    public static DataCameraSetZoomParams getInstance() {
        return INSTANCE;
    }

    public enum ZoomMode {
        POSITION
    }

    private boolean digitalZoomEnabled;
    private ZoomMode zoomMode;
    private float zoomScale;

    public DataCameraSetZoomParams setDigitalZoomEnabled(boolean digitalZoomEnabled) {
        this.digitalZoomEnabled = digitalZoomEnabled;
        return this;
    }

    public DataCameraSetZoomParams setZoomMode(ZoomMode zoomMode) {
        this.zoomMode = zoomMode;
        return this;
    }

    public DataCameraSetZoomParams setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataCameraGetPushTauParam.getInstance().setZoomScale(zoomScale);
        return null;
    }
}
