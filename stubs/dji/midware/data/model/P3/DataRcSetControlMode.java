/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import java.util.ArrayList;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the stick layout (control style); the custom style also carries each stick channel's mapping. */
public class DataRcSetControlMode extends BaseData {
    private static final DataRcSetControlMode INSTANCE = new DataRcSetControlMode();

    /** Values follow the SDK's DJIRCControlStyle. */
    public enum ControlMode {
        Japanese(1), American(2), Chinese(3), Custom(4);

        private final int value;

        ControlMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static ControlMode find(int value) {
            for (ControlMode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return null;
        }
    }

    /** One stick channel: which control it drives and whether it is reversed (1). */
    public static class ChannelCustomModel {
        public int channel;
        public int reverse;
    }

    private ControlMode controlMode;
    private ArrayList<ChannelCustomModel> channels = new ArrayList<>();

    public static DataRcSetControlMode getInstance() {
        return INSTANCE;
    }

    public DataRcSetControlMode setControlMode(ControlMode controlMode) {
        this.controlMode = controlMode;
        this.channels = new ArrayList<>();
        return this;
    }

    public DataRcSetControlMode setChannels(ArrayList<ChannelCustomModel> channels) {
        this.channels = channels;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        if (controlMode == null) {
            return CommandError.INVALID_PARAM;
        }
        drone.put("rc.controlMode", controlMode.value());
        drone.put("rc.controlChannels", new ArrayList<>(channels));
        return null;
    }
}
