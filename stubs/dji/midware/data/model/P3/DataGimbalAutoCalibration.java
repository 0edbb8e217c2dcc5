/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Starts the gimbal's self-calibration; the gimbal then pushes that it is calibrating. */
public class DataGimbalAutoCalibration extends BaseData {
    private static final DataGimbalAutoCalibration INSTANCE = new DataGimbalAutoCalibration();

    public static DataGimbalAutoCalibration getInstance() {
        return INSTANCE;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataGimbalGetPushParams push = DataGimbalGetPushParams.getInstance();
        push.setAutoCalibrating(true);
        push.post();
        return null;
    }
}
