/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets one of the handheld gimbal's user settings (indices as in DataGimbalGetPushUserParams); the gimbal pushes them again. */
public class DataGimbalSetUserParams extends BaseData {
    private static final DataGimbalSetUserParams INSTANCE = new DataGimbalSetUserParams();

    private int index;
    private int value;

    public static DataGimbalSetUserParams getInstance() {
        return INSTANCE;
    }

    public DataGimbalSetUserParams setParam(int index, int value) {
        this.index = index;
        this.value = value;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        if (index < 0 || index >= 16) {
            return CommandError.INVALID_PARAM;
        }
        DataGimbalGetPushUserParams push = DataGimbalGetPushUserParams.getInstance();
        push.setParam(index, value);
        push.post();
        return null;
    }
}
