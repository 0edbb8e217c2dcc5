/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CameraCommand;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets one camera parameter named by a command id or a key, as a camera setting of that id. */
public class DataCameraSetParam extends BaseData {
    private String name;
    private int value;

    public DataCameraSetParam setCommand(CameraCommand.CommandId command) {
        this.name = command.name();
        return this;
    }

    public DataCameraSetParam setKey(CameraCommand.Key key) {
        this.name = key.name();
        return this;
    }

    public DataCameraSetParam setName(String name) {
        this.name = name;
        return this;
    }

    public DataCameraSetParam setValue(int value) {
        this.value = value;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        return new DataBaseCameraSetting().setCmdId(name).setValue(value).onDroneReceived(drone);
    }
}
