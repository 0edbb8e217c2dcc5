/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the wheel's gimbal speed back. */
public class DataRcGetWheelGain extends BaseData {
    private static final DataRcGetWheelGain INSTANCE = new DataRcGetWheelGain();

    private short value;

    public static DataRcGetWheelGain getInstance() {
        return INSTANCE;
    }

    public short getGain() {
        return value;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        value = drone.get("rc.wheelGain", (short) 0);
        return null;
    }
}
