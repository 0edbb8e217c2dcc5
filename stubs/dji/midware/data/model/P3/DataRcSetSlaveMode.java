/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import java.util.ArrayList;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets a slave remote controller's stick layout: default, or custom with each channel's mapping. */
public class DataRcSetSlaveMode extends BaseData {
    private static final DataRcSetSlaveMode INSTANCE = new DataRcSetSlaveMode();

    public enum SlaveMode {
        Default(0), Custom(1);

        private final int value;

        SlaveMode(int value) {
            this.value = value;
        }

        public boolean equalsValue(int value) {
            return this.value == value;
        }
    }

    /** One stick channel: which control it drives and whether it is reversed (1). */
    public static class ChannelCustomModel {
        public int channel;
        public int reverse;
    }

    private SlaveMode mode = SlaveMode.Default;
    private ArrayList<ChannelCustomModel> channels = new ArrayList<>();

    public static DataRcSetSlaveMode getInstance() {
        return INSTANCE;
    }

    public DataRcSetSlaveMode setMode(SlaveMode mode) {
        this.mode = mode;
        this.channels = new ArrayList<>();
        return this;
    }

    public DataRcSetSlaveMode setChannels(ArrayList<ChannelCustomModel> channels) {
        this.channels = channels;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("rc.slaveMode", mode.value);
        drone.put("rc.slaveChannels", new ArrayList<>(channels));
        return null;
    }
}
