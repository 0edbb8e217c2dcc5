/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the photo quick-view seconds (0 or disabled turns it off). */
public class DataCameraSetQuickPlayBack extends BaseData {
    private static final DataCameraSetQuickPlayBack INSTANCE = new DataCameraSetQuickPlayBack();

    public static DataCameraSetQuickPlayBack getInstance() {
        return INSTANCE;
    }

    private boolean enabled;
    private byte time;

    public DataCameraSetQuickPlayBack setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public DataCameraSetQuickPlayBack setTime(byte time) {
        this.time = time;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("camera.quickPlayBack", enabled ? (int) time : 0);
        return null;
    }
}
