/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads one low-battery warning threshold (%) back from the drone. */
public class DataFlycGetVoltageWarnning extends BaseData {
    private static final DataFlycGetVoltageWarnning INSTANCE = new DataFlycGetVoltageWarnning();

    /** First: go home; Second: land at once. */
    public enum WarnningLevel {
        First, Second
    }

    private WarnningLevel level = WarnningLevel.First;
    private int value;

    public static DataFlycGetVoltageWarnning getInstance() {
        return INSTANCE;
    }

    public void setWarnningLevel(WarnningLevel level) {
        this.level = level;
    }

    public int getValue() {
        return value;
    }

    static String key(WarnningLevel level) {
        return "flyc.voltageWarning." + level;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        value = drone.get(key(level), 0);
        return null;
    }
}
