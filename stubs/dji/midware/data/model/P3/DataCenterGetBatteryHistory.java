/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the battery's warning history ("battery.history"), one status word per record. */
public class DataCenterGetBatteryHistory extends BaseData {
    private static final DataCenterGetBatteryHistory INSTANCE = new DataCenterGetBatteryHistory();

    private int[] history = new int[0];

    public static DataCenterGetBatteryHistory getInstance() {
        return INSTANCE;
    }

    public int[] getHistory() {
        return history;
    }

    public int[] getHistoryList() {
        return history;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        history = drone.get("battery.history", new int[0]);
        return null;
    }
}
