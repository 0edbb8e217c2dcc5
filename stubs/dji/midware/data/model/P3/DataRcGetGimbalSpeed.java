/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the slave gimbal speeds back, per axis. */
public class DataRcGetGimbalSpeed extends BaseData {
    private static final DataRcGetGimbalSpeed INSTANCE = new DataRcGetGimbalSpeed();

    private short pitch;
    private short roll;
    private short yaw;

    public static DataRcGetGimbalSpeed getInstance() {
        return INSTANCE;
    }

    public short getPitch() {
        return pitch;
    }

    public short getRoll() {
        return roll;
    }

    public short getYaw() {
        return yaw;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        pitch = drone.get("rc.gimbalSpeed.pitch", (short) 0);
        roll = drone.get("rc.gimbalSpeed.roll", (short) 0);
        yaw = drone.get("rc.gimbalSpeed.yaw", (short) 0);
        return null;
    }
}
