/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the remote controller's name back. */
public class DataRcGetName extends BaseData {
    private static final DataRcGetName INSTANCE = new DataRcGetName();

    private String value = "";

    public static DataRcGetName getInstance() {
        return INSTANCE;
    }

    public String getName() {
        return value;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        value = drone.get("rc.name", "");
        return null;
    }
}
