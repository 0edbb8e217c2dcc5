/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * A slave joins a master it has found. The result is 0 when the master is among the found ones and
 * the password matches, 1 on a wrong password, 2 when no such master answers.
 */
public class DataRcSetConnectMaster extends BaseData {
    private static final DataRcSetConnectMaster INSTANCE = new DataRcSetConnectMaster();

    private DataRcGetSlaveList.RcModel master;
    private int result;

    public static DataRcSetConnectMaster getInstance() {
        return INSTANCE;
    }

    public DataRcSetConnectMaster setMaster(DataRcGetSlaveList.RcModel master) {
        this.master = master;
        return this;
    }

    public int getResult() {
        return result;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        result = 2;
        for (DataRcGetSlaveList.RcModel found : drone.get("rc.masters", new java.util.ArrayList<DataRcGetSlaveList.RcModel>())) {
            if (found.id == master.id) {
                result = found.password == master.password ? 0 : 1;
            }
        }
        if (result == 0) {
            drone.put("rc.joinedMaster", master);
        }
        return null;
    }
}
