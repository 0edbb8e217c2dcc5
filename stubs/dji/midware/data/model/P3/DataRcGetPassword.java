/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the remote controller's password (a number) back. */
public class DataRcGetPassword extends BaseData {
    private static final DataRcGetPassword INSTANCE = new DataRcGetPassword();

    private int value;

    public static DataRcGetPassword getInstance() {
        return INSTANCE;
    }

    public int getPassword() {
        return value;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        value = drone.get("rc.password", 0);
        return null;
    }
}
