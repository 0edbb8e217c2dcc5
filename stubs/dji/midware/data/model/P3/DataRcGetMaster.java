/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads back whether the remote controller is master, slave or normal, and whether its partner is connected. */
public class DataRcGetMaster extends BaseData {
    private static final DataRcGetMaster INSTANCE = new DataRcGetMaster();

    private int mode;
    private boolean connected;

    public static DataRcGetMaster getInstance() {
        return INSTANCE;
    }

    /** A DataRcSetMaster.MasterMode value. */
    public int getMode() {
        return mode;
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        mode = drone.get("rc.masterMode", 2);
        connected = drone.get("rc.partnerConnected", false);
        return null;
    }
}
