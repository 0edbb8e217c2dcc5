/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the white balance type and, for a custom one, the colour temperature. */
public class DataCameraSetWhiteBalance extends BaseData {
    private static final DataCameraSetWhiteBalance INSTANCE = new DataCameraSetWhiteBalance();

    public static DataCameraSetWhiteBalance getInstance() {
        return INSTANCE;
    }

    private int type;
    private int colorTemperature;

    public DataCameraSetWhiteBalance reset() {
        type = 0;
        colorTemperature = 0;
        return this;
    }

    public DataCameraSetWhiteBalance setType(int type) {
        this.type = type;
        return this;
    }

    public DataCameraSetWhiteBalance setMode(int type) {
        return setType(type);
    }

    public DataCameraSetWhiteBalance setAuto() {
        return setType(0);
    }

    public DataCameraSetWhiteBalance setColorTemperature(int colorTemperature) {
        this.colorTemperature = colorTemperature;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("camera.whiteBalance", type);
        drone.put("camera.colorTemperature", colorTemperature);
        return null;
    }
}
