/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;
import dji.midware.data.model.base.DataRequest;

/** Activation status of the air system; a GET reads its serial number (held under "osd.serialNumber"). */
public class DataOsdActiveStatus extends BaseData {
    private static final DataOsdActiveStatus INSTANCE = new DataOsdActiveStatus();

    private String sn;

    public static DataOsdActiveStatus getInstance() {
        return INSTANCE;
    }

    public DataOsdActiveStatus setType(DataRequest.RequestType type) {
        return this;
    }

    public DataOsdActiveStatus setType(BaseData.RequestType type) {
        return this;
    }

    public String getSN() {
        return sn;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        sn = drone.get("osd.serialNumber", null);
        return null;
    }
}
