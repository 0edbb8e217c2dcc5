/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the WiFi password ("wifi.password"). */
public class DataWifiGetPassword extends BaseData {
    private static final DataWifiGetPassword INSTANCE = new DataWifiGetPassword();

    private String password = "";

    public static DataWifiGetPassword getInstance() {
        return INSTANCE;
    }

    /** The WiFi is the handheld's own (true) or the aircraft's range extender's; the drone has one. */
    public DataWifiGetPassword setFromLongan(boolean fromLongan) {
        return this;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        password = drone.get("wifi.password", "");
        return null;
    }
}
