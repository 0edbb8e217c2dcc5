/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Shoots a photo of a given mode; the state push then shows it. */
public class DataCameraCapture extends BaseData {
    private String name;
    private int photoMode;

    public DataCameraCapture setName(String name) {
        this.name = name;
        return this;
    }

    public DataCameraCapture setParams(int a, int b) {
        return this;
    }

    public DataCameraCapture setPhotoMode(int photoMode) {
        this.photoMode = photoMode;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataCameraGetPushStateInfo.getInstance().setPhotoState(photoMode == 1 ? DataCameraGetStateInfo.PhotoState.Single : DataCameraGetStateInfo.PhotoState.Multiple);
        DataCameraGetPushStateInfo.getInstance().post();
        return null;
    }
}
