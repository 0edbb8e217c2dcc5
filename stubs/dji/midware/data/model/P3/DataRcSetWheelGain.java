/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets how fast the wheel moves the gimbal. */
public class DataRcSetWheelGain extends BaseData {
    private static final DataRcSetWheelGain INSTANCE = new DataRcSetWheelGain();

    private short value;

    public static DataRcSetWheelGain getInstance() {
        return INSTANCE;
    }

    public DataRcSetWheelGain setGain(short value) {
        this.value = value;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("rc.wheelGain", value);
        return null;
    }
}
