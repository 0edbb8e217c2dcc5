/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Controls pointing flight; STOP ends it. */
public class DataEyePointControl extends BaseData {
    public enum Command {
        STOP
    }

    private Command command = Command.STOP;

    public DataEyePointControl setCommand(Command command) {
        this.command = command;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        VisionRules.stopPointing(drone);
        return null;
    }
}
