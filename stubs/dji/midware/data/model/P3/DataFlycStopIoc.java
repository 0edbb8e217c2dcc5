/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Stops intelligent orientation control. */
public class DataFlycStopIoc extends BaseData {
    private static final DataFlycStopIoc INSTANCE = new DataFlycStopIoc();

    private int result;

    public static DataFlycStopIoc getInstance() {
        return INSTANCE;
    }

    /** The flight controller's answer: 0 = stopped. */
    public int getResult() {
        return result;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        result = 0;
        DataOsdGetPushHome home = DataOsdGetPushHome.getInstance();
        home.setIOCEnabled(false);
        home.post();
        return null;
    }
}
