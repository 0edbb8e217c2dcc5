/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the gimbal speeds a slave remote controller's sticks give, per axis. */
public class DataRcSetGimbalSpeed extends BaseData {
    private static final DataRcSetGimbalSpeed INSTANCE = new DataRcSetGimbalSpeed();

    private short pitch;
    private short roll;
    private short yaw;

    public static DataRcSetGimbalSpeed getInstance() {
        return INSTANCE;
    }

    public DataRcSetGimbalSpeed setPitch(short pitch) {
        this.pitch = pitch;
        return this;
    }

    public DataRcSetGimbalSpeed setRoll(short roll) {
        this.roll = roll;
        return this;
    }

    public DataRcSetGimbalSpeed setYaw(short yaw) {
        this.yaw = yaw;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("rc.gimbalSpeed.pitch", pitch);
        drone.put("rc.gimbalSpeed.roll", roll);
        drone.put("rc.gimbalSpeed.yaw", yaw);
        return null;
    }
}
