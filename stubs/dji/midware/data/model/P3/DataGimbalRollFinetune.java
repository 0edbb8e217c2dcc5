/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Adds to the gimbal's roll fine-tune (tenths of a degree); the gimbal pushes the new value. */
public class DataGimbalRollFinetune extends BaseData {
    private static final DataGimbalRollFinetune INSTANCE = new DataGimbalRollFinetune();

    private int offset;

    public static DataGimbalRollFinetune getInstance() {
        return INSTANCE;
    }

    public DataGimbalRollFinetune setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataGimbalGetPushParams push = DataGimbalGetPushParams.getInstance();
        push.setRollAdjust(push.getRollAdjust() + offset);
        push.post();
        return null;
    }
}
