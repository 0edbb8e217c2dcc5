/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the Lightbridge 2 air unit's transmission mode (quality or latency first), as DataDm385SetParams set it. */
public class DataDm385GetParams extends BaseData {
    private static final DataDm385GetParams INSTANCE = new DataDm385GetParams();

    private int transmissionMode;

    public static DataDm385GetParams getInstance() {
        return INSTANCE;
    }

    public int getTransmissionMode() {
        return transmissionMode;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        transmissionMode = drone.get("airlink." + DataDm385SetParams.ParamType.SetTransmissionMode.name(), 0);
        return null;
    }
}
