/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the focus ring position. */
public class DataCameraSetFocusStroke extends BaseData {
    private static final DataCameraSetFocusStroke INSTANCE = new DataCameraSetFocusStroke();

    public static DataCameraSetFocusStroke getInstance() {
        return INSTANCE;
    }

    private int stroke;

    public DataCameraSetFocusStroke setStroke(int stroke) {
        this.stroke = stroke;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("camera.focusStroke", stroke);
        return null;
    }
}
