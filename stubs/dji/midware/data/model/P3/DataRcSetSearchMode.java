/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Starts or stops a slave's search for master remote controllers. */
public class DataRcSetSearchMode extends BaseData {
    private static final DataRcSetSearchMode INSTANCE = new DataRcSetSearchMode();

    private boolean enabled;

    public static DataRcSetSearchMode getInstance() {
        return INSTANCE;
    }

    public DataRcSetSearchMode setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("rc.searching", enabled);
        return null;
    }
}
