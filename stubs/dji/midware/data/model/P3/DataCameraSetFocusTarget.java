/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the focus point (0..1 of the frame). */
public class DataCameraSetFocusTarget extends BaseData {
    private static final DataCameraSetFocusTarget INSTANCE = new DataCameraSetFocusTarget();

    public static DataCameraSetFocusTarget getInstance() {
        return INSTANCE;
    }

    private float x;
    private float y;

    public DataCameraSetFocusTarget setX(float x) {
        this.x = x;
        return this;
    }

    public DataCameraSetFocusTarget setY(float y) {
        this.y = y;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("camera.focusTargetX", x);
        drone.put("camera.focusTargetY", y);
        return null;
    }
}
