/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** The camera's picture style (sharpness, contrast, saturation bytes), kept as "camera.picStyle". */
public class DataCameraSetPicStyle extends BaseData {
    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("camera.picStyle", data);
        return null;
    }
}
