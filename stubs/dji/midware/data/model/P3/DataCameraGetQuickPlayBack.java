/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the photo quick-view seconds. */
public class DataCameraGetQuickPlayBack extends BaseData {
    private static final DataCameraGetQuickPlayBack INSTANCE = new DataCameraGetQuickPlayBack();

    public static DataCameraGetQuickPlayBack getInstance() {
        return INSTANCE;
    }

    private int time;

    public int getTime() {
        return time;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        time = drone.get("camera.quickPlayBack", 0);
        return null;
    }
}
