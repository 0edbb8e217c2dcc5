/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Locks or unlocks the exposure; the shot-parameter push then reports it. */
public class DataCameraSetAELock extends BaseData {
    private static final DataCameraSetAELock INSTANCE = new DataCameraSetAELock();

    public static DataCameraSetAELock getInstance() {
        return INSTANCE;
    }

    private boolean lock;

    public DataCameraSetAELock setLock(boolean lock) {
        this.lock = lock;
        return this;
    }

    public DataCameraSetAELock setAELock(boolean lock) {
        this.lock = lock;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("camera.aeLock", lock);
        DataCameraGetPushShotParams.getInstance().setAELock(lock);
        return null;
    }
}
