/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the ISO: a fixed one is what the camera then shoots at and pushes; in auto it keeps metering. */
public class DataCameraSetIso extends BaseData {
    private DataCameraGetIso.TYPE type;
    private boolean flag;

    public DataCameraSetIso setType(DataCameraGetIso.TYPE type) {
        this.type = type;
        return this;
    }

    public DataCameraSetIso setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("camera.iso", type.value());
        DataCameraGetPushShotParams params = DataCameraGetPushShotParams.getInstance();
        if (type != DataCameraGetIso.TYPE.AUTO) {
            params.setISO(100 << (type.value() - 1));
        }
        params.post();
        return null;
    }
}
