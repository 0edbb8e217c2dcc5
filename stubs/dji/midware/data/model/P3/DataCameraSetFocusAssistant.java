/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Turns the focus assistant on for manual and/or auto focus. */
public class DataCameraSetFocusAssistant extends BaseData {
    private static final DataCameraSetFocusAssistant INSTANCE = new DataCameraSetFocusAssistant();

    public static DataCameraSetFocusAssistant getInstance() {
        return INSTANCE;
    }

    private boolean mf;
    private boolean af;

    public DataCameraSetFocusAssistant setFocusAssistant(boolean mf, boolean af) {
        this.mf = mf;
        this.af = af;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("camera.focusAssistantMF", mf);
        drone.put("camera.focusAssistantAF", af);
        return null;
    }
}
