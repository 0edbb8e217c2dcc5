/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Stops the circling; result 0, or 212 with none running. */
public class DataFlycCancelHotPointMission extends BaseData {
    private static final DataFlycCancelHotPointMission INSTANCE = new DataFlycCancelHotPointMission();

    private int result;

    public static DataFlycCancelHotPointMission getInstance() {
        return INSTANCE;
    }

    public int getResult() {
        return result;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        if (FlycMissionRules.isRunning(drone, 2)) {
            result = 0;
            FlycMissionRules.ended(drone);
        } else {
            result = FlycMissionRules.MISSION_NOT_EXIST;
        }
        return null;
    }
}
