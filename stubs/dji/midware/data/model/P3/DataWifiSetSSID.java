/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Renames the WiFi network ("wifi.ssid"). */
public class DataWifiSetSSID extends BaseData {
    private static final DataWifiSetSSID INSTANCE = new DataWifiSetSSID();

    private byte[] ssid;

    public static DataWifiSetSSID getInstance() {
        return INSTANCE;
    }

    /** The WiFi is the handheld's own (true) or the aircraft's range extender's; the drone has one. */
    public DataWifiSetSSID setFromLongan(boolean fromLongan) {
        return this;
    }

    public DataWifiSetSSID setSSID(byte[] ssid) {
        this.ssid = ssid;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("wifi.ssid", new String(ssid));
        return null;
    }
}
