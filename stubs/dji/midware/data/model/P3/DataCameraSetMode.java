/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Switches the camera's work mode; the drone's state push then shows the new mode. */
public class DataCameraSetMode extends BaseData {
    private static final DataCameraSetMode INSTANCE = new DataCameraSetMode();

    private DataCameraGetMode.MODE mode;

    public static DataCameraSetMode getInstance() {
        return INSTANCE;
    }

    public DataCameraSetMode setMode(DataCameraGetMode.MODE mode) {
        this.mode = mode;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataCameraGetPushStateInfo state = DataCameraGetPushStateInfo.getInstance();
        state.setMode(mode);
        state.post();
        return null;
    }
}
