/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the WiFi band ("wifi.band": 0 for 2.4 GHz, 1 for 5.8 GHz). */
public class DataWifiGetWifiFrequency extends BaseData {
    private int result;

    /** The WiFi is the handheld's own (true) or the aircraft's range extender's; the drone has one. */
    public DataWifiGetWifiFrequency setFromLongan(boolean fromLongan) {
        return this;
    }

    public int getResult() {
        return result;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        result = drone.get("wifi.band", 0);
        return null;
    }
}
