/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Turns video sound recording on or off. */
public class DataCameraSetAudio extends BaseData {
    private boolean enable;

    public DataCameraSetAudio setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("camera.audio", enable);
        return null;
    }
}
