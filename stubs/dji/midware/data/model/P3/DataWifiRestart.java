/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Restarts the WiFi; the drone counts the restarts ("wifi.restarts"). */
public class DataWifiRestart extends BaseData {
    private static final DataWifiRestart INSTANCE = new DataWifiRestart();

    public static DataWifiRestart getInstance() {
        return INSTANCE;
    }

    /** The WiFi is the handheld's own (true) or the aircraft's range extender's; the drone has one. */
    public DataWifiRestart setFromLongan(boolean fromLongan) {
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("wifi.restarts", drone.get("wifi.restarts", 0) + 1);
        return null;
    }
}
