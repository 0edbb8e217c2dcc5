/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * A slave remote controller asks its master for the gimbal. The answer (0 agree, 1 deny, 2 no
 * answer in time, 3 already has it) is the master's, held under "rc.gimbalControlAnswer".
 */
public class DataRcRequestGimbalCtrPermission extends BaseData {
    private static final DataRcRequestGimbalCtrPermission INSTANCE = new DataRcRequestGimbalCtrPermission();

    private int result;

    public static DataRcRequestGimbalCtrPermission getInstance() {
        return INSTANCE;
    }

    public int getResult() {
        return result;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        result = drone.get("rc.gimbalControlAnswer", 2);
        return null;
    }
}
