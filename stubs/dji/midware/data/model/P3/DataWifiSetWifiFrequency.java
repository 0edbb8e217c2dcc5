/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Switches the WiFi band ("wifi.band": 0 for 2.4 GHz, 1 for 5.8 GHz). */
public class DataWifiSetWifiFrequency extends BaseData {
    private int frequency;

    /** The WiFi is the handheld's own (true) or the aircraft's range extender's; the drone has one. */
    public DataWifiSetWifiFrequency setFromLongan(boolean fromLongan) {
        return this;
    }

    public DataWifiSetWifiFrequency setFrequency(int frequency) {
        this.frequency = frequency;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("wifi.band", frequency);
        return null;
    }
}
