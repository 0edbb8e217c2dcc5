/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets one low-battery warning threshold (%) and switches the warning on or off. */
public class DataFlycSetVoltageWarning extends BaseData {
    private static final DataFlycSetVoltageWarning INSTANCE = new DataFlycSetVoltageWarning();

    private DataFlycGetVoltageWarnning.WarnningLevel level = DataFlycGetVoltageWarnning.WarnningLevel.First;
    private int value;
    private boolean enabled;

    public static DataFlycSetVoltageWarning getInstance() {
        return INSTANCE;
    }

    public void setWarningLevel(DataFlycGetVoltageWarnning.WarnningLevel level) {
        this.level = level;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put(DataFlycGetVoltageWarnning.key(level), value);
        drone.put(DataFlycGetVoltageWarnning.key(level) + ".enabled", enabled);
        return null;
    }
}
