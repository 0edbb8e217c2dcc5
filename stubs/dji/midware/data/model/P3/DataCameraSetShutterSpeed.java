/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the shutter speed: integer part, fraction digits and whether it means 1/x seconds; the shot-parameter push then reports it. */
public class DataCameraSetShutterSpeed extends BaseData {
    private static final DataCameraSetShutterSpeed INSTANCE = new DataCameraSetShutterSpeed();

    public static DataCameraSetShutterSpeed getInstance() {
        return INSTANCE;
    }

    private boolean reciprocal;
    private int integer;
    private int decimal;

    public DataCameraSetShutterSpeed setSpeed(boolean reciprocal, int integer, int decimal) {
        this.reciprocal = reciprocal;
        this.integer = integer;
        this.decimal = decimal;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataCameraGetPushShotParams params = DataCameraGetPushShotParams.getInstance();
        params.setShutter(reciprocal, integer, decimal);
        params.post();
        return null;
    }
}
