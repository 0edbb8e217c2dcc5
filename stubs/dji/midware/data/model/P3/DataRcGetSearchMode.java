/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads back whether the slave is searching for masters. */
public class DataRcGetSearchMode extends BaseData {
    private static final DataRcGetSearchMode INSTANCE = new DataRcGetSearchMode();

    private boolean enabled;

    public static DataRcGetSearchMode getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        enabled = drone.get("rc.searching", false);
        return null;
    }
}
