/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import java.util.ArrayList;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the stick layout back: the control style value and, for the custom style, the channels. */
public class DataRcGetControlMode extends BaseData {
    private static final DataRcGetControlMode INSTANCE = new DataRcGetControlMode();

    private int controlMode;
    private ArrayList<DataRcSetControlMode.ChannelCustomModel> channels = new ArrayList<>();

    public static DataRcGetControlMode getInstance() {
        return INSTANCE;
    }

    public int getControlMode() {
        return controlMode;
    }

    public ArrayList<DataRcSetControlMode.ChannelCustomModel> getChannels() {
        return channels;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        controlMode = drone.get("rc.controlMode", 0);
        channels = drone.get("rc.controlChannels", new ArrayList<DataRcSetControlMode.ChannelCustomModel>());
        return null;
    }
}
