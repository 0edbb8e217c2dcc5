/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** The thermal camera's push: zoom scale and photo interval. */
public class DataCameraGetPushTauParam extends DataPushBase {
    private static final DataCameraGetPushTauParam INSTANCE = new DataCameraGetPushTauParam();

    public static DataCameraGetPushTauParam getInstance() {
        return INSTANCE;
    }

    private float zoomScale;
    private int photoInterval;

    public float getZoomScale() {
        return zoomScale;
    }

    public int getPhotoInterval() {
        return photoInterval;
    }

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }
}
