/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads whether the exposure is locked. */
public class DataCameraGetAELock extends BaseData {
    private static final DataCameraGetAELock INSTANCE = new DataCameraGetAELock();

    public static DataCameraGetAELock getInstance() {
        return INSTANCE;
    }

    private boolean lock;

    public boolean isLock() {
        return lock;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        lock = drone.get("camera.aeLock", false);
        return null;
    }
}
