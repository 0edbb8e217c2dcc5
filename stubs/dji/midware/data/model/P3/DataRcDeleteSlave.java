/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Removes a slave from this master. */
public class DataRcDeleteSlave extends BaseData {
    private static final DataRcDeleteSlave INSTANCE = new DataRcDeleteSlave();

    private int id;

    public static DataRcDeleteSlave getInstance() {
        return INSTANCE;
    }

    public DataRcDeleteSlave setID(int id) {
        this.id = id;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataRcGetSlaveList.remove(drone, "rc.slaves", id);
        return null;
    }
}
