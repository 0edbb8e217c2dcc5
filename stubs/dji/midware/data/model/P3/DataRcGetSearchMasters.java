/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import java.util.ArrayList;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Lists the master remote controllers a slave has found (held under "rc.masters"). */
public class DataRcGetSearchMasters extends BaseData {
    private static final DataRcGetSearchMasters INSTANCE = new DataRcGetSearchMasters();

    private ArrayList<DataRcGetSlaveList.RcModel> masters = new ArrayList<>();

    public static DataRcGetSearchMasters getInstance() {
        return INSTANCE;
    }

    public ArrayList<DataRcGetSlaveList.RcModel> getMasters() {
        return masters;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        masters = new ArrayList<>(drone.get("rc.masters", new ArrayList<DataRcGetSlaveList.RcModel>()));
        return null;
    }
}
