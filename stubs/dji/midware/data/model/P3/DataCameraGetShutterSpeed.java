/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the shutter speed that the camera pushes: a value, and whether it means 1/value seconds. */
public class DataCameraGetShutterSpeed extends BaseData {
    private static final DataCameraGetShutterSpeed INSTANCE = new DataCameraGetShutterSpeed();

    public static DataCameraGetShutterSpeed getInstance() {
        return INSTANCE;
    }

    private float value;
    private boolean reciprocal;

    public float getValue() {
        return value;
    }

    public boolean isReciprocal() {
        return reciprocal;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataCameraGetPushShotParams params = DataCameraGetPushShotParams.getInstance();
        value = Float.parseFloat(params.getRelShutter() + "." + params.getRelShutterSpeedDecimal());
        reciprocal = params.isRelReciprocal();
        return null;
    }
}
