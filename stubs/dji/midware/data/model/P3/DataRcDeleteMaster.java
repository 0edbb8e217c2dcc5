/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Removes a master from the slave's list of found masters. */
public class DataRcDeleteMaster extends BaseData {
    private static final DataRcDeleteMaster INSTANCE = new DataRcDeleteMaster();

    private int id;

    public static DataRcDeleteMaster getInstance() {
        return INSTANCE;
    }

    public DataRcDeleteMaster setID(int id) {
        this.id = id;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataRcGetSlaveList.remove(drone, "rc.masters", id);
        return null;
    }
}
