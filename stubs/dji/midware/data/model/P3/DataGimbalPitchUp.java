/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads (isGet) or sets whether the gimbal may pitch up past level ("gimbal.pitchUp"). */
public class DataGimbalPitchUp extends BaseData {
    private boolean get;
    private boolean enabled;

    public DataGimbalPitchUp setIsGet(boolean get) {
        this.get = get;
        return this;
    }

    public DataGimbalPitchUp setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        if (get) {
            enabled = drone.get("gimbal.pitchUp", false);
        } else {
            drone.put("gimbal.pitchUp", enabled);
        }
        return null;
    }
}
