/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Stops tap-fly: the vision system hands the aircraft back. */
public class DataEyeSendControl extends BaseData {
    public enum ControlType {
        STOP
    }

    private ControlType controlType = ControlType.STOP;

    public void setControlType(ControlType controlType) {
        this.controlType = controlType;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        VisionRules.stopPointing(drone);
        return null;
    }
}
