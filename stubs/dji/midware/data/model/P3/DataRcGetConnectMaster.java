/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads back the master this slave has joined: its id, the name it joined under and the password. */
public class DataRcGetConnectMaster extends BaseData {
    private static final DataRcGetConnectMaster INSTANCE = new DataRcGetConnectMaster();

    private DataRcGetSlaveList.RcModel master;

    public static DataRcGetConnectMaster getInstance() {
        return INSTANCE;
    }

    /** Null when no master has been joined. */
    public DataRcGetSlaveList.RcModel getMaster() {
        return master;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        master = drone.get("rc.joinedMaster", null);
        return null;
    }
}
