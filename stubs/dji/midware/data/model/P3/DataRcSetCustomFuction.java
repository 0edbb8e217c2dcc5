/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the tags of the remote controller's two custom buttons. */
public class DataRcSetCustomFuction extends BaseData {
    private static final DataRcSetCustomFuction INSTANCE = new DataRcSetCustomFuction();

    private short custom1;
    private short custom2;

    public static DataRcSetCustomFuction getInstance() {
        return INSTANCE;
    }

    public DataRcSetCustomFuction setCustom1(short tag) {
        this.custom1 = tag;
        return this;
    }

    public DataRcSetCustomFuction setCustom2(short tag) {
        this.custom2 = tag;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("rc.custom1", custom1);
        drone.put("rc.custom2", custom2);
        return null;
    }
}
