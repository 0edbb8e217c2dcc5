/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the remote controller's name. */
public class DataRcSetName extends BaseData {
    private static final DataRcSetName INSTANCE = new DataRcSetName();

    private String value;

    public static DataRcSetName getInstance() {
        return INSTANCE;
    }

    public DataRcSetName setName(String value) {
        this.value = value;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("rc.name", value);
        return null;
    }
}
