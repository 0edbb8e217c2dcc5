/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads back the camera setting stored under "camera.&lt;id&gt;" (0 while never set); the exposure compensation from the shot-parameter push. */
public class DataBaseCameraGetting extends BaseData {
    private String cmdId;
    private int value;

    public DataBaseCameraGetting setCmdId(String cmdId) {
        this.cmdId = cmdId;
        return this;
    }

    public int getValue() {
        return value;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        value = "ExposureCompensation".equals(cmdId) ? DataCameraGetPushShotParams.getInstance().getExposureCompensation() : drone.get("camera." + cmdId, 0);
        return null;
    }
}
