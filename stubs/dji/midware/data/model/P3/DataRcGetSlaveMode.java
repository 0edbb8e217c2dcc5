/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import java.util.ArrayList;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads a slave remote controller's stick layout back: 0 default, 1 custom, and the custom channels. */
public class DataRcGetSlaveMode extends BaseData {
    private static final DataRcGetSlaveMode INSTANCE = new DataRcGetSlaveMode();

    private int mode;
    private ArrayList<DataRcSetSlaveMode.ChannelCustomModel> channels = new ArrayList<>();

    public static DataRcGetSlaveMode getInstance() {
        return INSTANCE;
    }

    public int getMode() {
        return mode;
    }

    public ArrayList<DataRcSetSlaveMode.ChannelCustomModel> getChannels() {
        return channels;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        mode = drone.get("rc.slaveMode", 0);
        channels = drone.get("rc.slaveChannels", new ArrayList<DataRcSetSlaveMode.ChannelCustomModel>());
        return null;
    }
}
