/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the exposure mode; the shot-parameter push then reports it. */
public class DataCameraSetExposureMode extends BaseData {
    private static final DataCameraSetExposureMode INSTANCE = new DataCameraSetExposureMode();

    public static DataCameraSetExposureMode getInstance() {
        return INSTANCE;
    }

    /** The exposure modes under this command's name (see exposure.ExposureMode). */
    public interface ExposureMode {
        dji.midware.data.model.P3.exposure.ExposureMode P = dji.midware.data.model.P3.exposure.ExposureMode.P;
        dji.midware.data.model.P3.exposure.ExposureMode A = dji.midware.data.model.P3.exposure.ExposureMode.A;
        dji.midware.data.model.P3.exposure.ExposureMode M = dji.midware.data.model.P3.exposure.ExposureMode.M;
    }

    /** Same modes, under the name the missions use. */
    public interface Mode {
        dji.midware.data.model.P3.exposure.ExposureMode P = dji.midware.data.model.P3.exposure.ExposureMode.P;
    }

    private int mode;

    public DataCameraSetExposureMode setMode(int mode) {
        this.mode = mode;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataCameraGetPushShotParams params = DataCameraGetPushShotParams.getInstance();
        params.setExposureMode(dji.midware.data.model.P3.exposure.ExposureMode.find(mode));
        params.post();
        return null;
    }
}
