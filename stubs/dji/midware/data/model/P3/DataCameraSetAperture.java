/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the aperture (f-number times 100). */
public class DataCameraSetAperture extends BaseData {
    private short aperture;

    public DataCameraSetAperture setAperture(short aperture) {
        this.aperture = aperture;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("camera.aperture", (int) aperture);
        return null;
    }
}
