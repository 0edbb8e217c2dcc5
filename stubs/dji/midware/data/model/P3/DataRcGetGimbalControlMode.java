/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads back which gimbal axis the wheel moves (a DataRcSetGimbalControlMode.GimbalControlMode value). */
public class DataRcGetGimbalControlMode extends BaseData {
    private static final DataRcGetGimbalControlMode INSTANCE = new DataRcGetGimbalControlMode();

    private int mode;

    public static DataRcGetGimbalControlMode getInstance() {
        return INSTANCE;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        mode = drone.get("rc.gimbalControlMode", 0);
        return null;
    }
}
