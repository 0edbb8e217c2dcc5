/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Ends tracking: the vision system hands the aircraft back. */
public class DataEyeStopTrack extends BaseData {
    public enum Action {
        STOP
    }

    private Action action = Action.STOP;

    public DataEyeStopTrack setAction(Action action) {
        this.action = action;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        if (VisionRules.is(drone, DataEyeGetPushException.AircraftVisionStatus.TRACKING_CONTROL)) {
            VisionRules.control(drone, DataEyeGetPushException.AircraftVisionStatus.NONE);
        }
        return null;
    }
}
