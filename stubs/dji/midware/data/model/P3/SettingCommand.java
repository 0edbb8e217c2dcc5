/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * Sets one image-transmission setting; the drone keeps it under "airlink.<setting name>", where
 * the matching get commands read it.
 */
public class SettingCommand extends BaseData {
    /** A named setting; the settings of each module are an enum that implements this. */
    public interface Setting {
        String name();
    }

    private Setting setting;
    private int value;

    public void setValue(Setting setting, int value) {
        this.setting = setting;
        this.value = value;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("airlink." + setting.name(), value);
        return null;
    }
}
