/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Changes the WiFi password ("wifi.password"). */
public class DataWifiSetPassword extends BaseData {
    private static final DataWifiSetPassword INSTANCE = new DataWifiSetPassword();

    private byte[] password;

    public static DataWifiSetPassword getInstance() {
        return INSTANCE;
    }

    /** The WiFi is the handheld's own (true) or the aircraft's range extender's; the drone has one. */
    public DataWifiSetPassword setFromLongan(boolean fromLongan) {
        return this;
    }

    public DataWifiSetPassword setPassword(byte[] password) {
        this.password = password;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("wifi.password", new String(password));
        return null;
    }
}
