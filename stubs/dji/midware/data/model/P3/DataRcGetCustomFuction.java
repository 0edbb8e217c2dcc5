/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the tags of the remote controller's two custom buttons back. */
public class DataRcGetCustomFuction extends BaseData {
    private static final DataRcGetCustomFuction INSTANCE = new DataRcGetCustomFuction();

    private short custom1;
    private short custom2;

    public static DataRcGetCustomFuction getInstance() {
        return INSTANCE;
    }

    public short getCustom1() {
        return custom1;
    }

    public short getCustom2() {
        return custom2;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        custom1 = drone.get("rc.custom1", (short) 0);
        custom2 = drone.get("rc.custom2", (short) 0);
        return null;
    }
}
