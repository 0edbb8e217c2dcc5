/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads whether video records sound. */
public class DataCameraGetAudio extends BaseData {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        enable = drone.get("camera.audio", false);
        return null;
    }
}
