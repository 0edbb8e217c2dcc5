/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the WiFi network name ("wifi.ssid"). */
public class DataWifiGetSSID extends BaseData {
    private static final DataWifiGetSSID INSTANCE = new DataWifiGetSSID();

    private String ssid = "";

    public static DataWifiGetSSID getInstance() {
        return INSTANCE;
    }

    /** The WiFi is the handheld's own (true) or the aircraft's range extender's; the drone has one. */
    public DataWifiGetSSID setFromLongan(boolean fromLongan) {
        return this;
    }

    public String getSSID() {
        return ssid;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        ssid = drone.get("wifi.ssid", "");
        return null;
    }
}
