/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the remote controller's 4-digit password, sent as a number. */
public class DataRcSetPassword extends BaseData {
    private static final DataRcSetPassword INSTANCE = new DataRcSetPassword();

    private int value;

    public static DataRcSetPassword getInstance() {
        return INSTANCE;
    }

    public DataRcSetPassword setPassword(int value) {
        this.value = value;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("rc.password", value);
        return null;
    }
}
