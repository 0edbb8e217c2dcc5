/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;
import dji.midware.data.model.common.DataModelBase;

/** Reads the battery's activation status, which carries its serial number ("battery.sn"). */
public class DataBatteryActiveStatus extends BaseData {
    private static final DataBatteryActiveStatus INSTANCE = new DataBatteryActiveStatus();

    private String sn = "";

    public static DataBatteryActiveStatus getInstance() {
        return INSTANCE;
    }

    public DataBatteryActiveStatus setType(DataModelBase.RequestType type) {
        return this;
    }

    public String getPushSN() {
        return sn;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        sn = drone.get("battery.sn", "");
        return null;
    }
}
