/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Stops following; result 0, or 212 with no follow-me running. */
public class DataFlycCancelFollowMeMission extends BaseData {
    private static final DataFlycCancelFollowMeMission INSTANCE = new DataFlycCancelFollowMeMission();

    private int result;

    public static DataFlycCancelFollowMeMission getInstance() {
        return INSTANCE;
    }

    public int getResult() {
        return result;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        if (FlycMissionRules.isRunning(drone, 3)) {
            result = 0;
            FlycMissionRules.ended(drone);
        } else {
            result = FlycMissionRules.MISSION_NOT_EXIST;
        }
        return null;
    }
}
