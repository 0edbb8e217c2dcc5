/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import java.util.ArrayList;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Lists the slave remote controllers joined to this master (held under "rc.slaves"). */
public class DataRcGetSlaveList extends BaseData {
    private static final DataRcGetSlaveList INSTANCE = new DataRcGetSlaveList();

    /**
     * A remote controller seen over the master/slave link. permission holds its control rights as
     * bits: 1 gimbal yaw, 2 roll, 4 pitch, 8 playback, 16 record, 32 capture.
     */
    public static class RcModel {
        public int id;
        public boolean isOpen;
        public String name;
        public int password;
        public short quality;
        public int permission;
    }

    private ArrayList<RcModel> slaves = new ArrayList<>();

    public static DataRcGetSlaveList getInstance() {
        return INSTANCE;
    }

    public ArrayList<RcModel> getSlaves() {
        return slaves;
    }

    static void remove(DroneStandIn drone, String key, int id) {
        ArrayList<RcModel> list = new ArrayList<>(drone.get(key, new ArrayList<RcModel>()));
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).id == id) {
                list.remove(i);
            }
        }
        drone.put(key, list);
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        slaves = new ArrayList<>(drone.get("rc.slaves", new ArrayList<RcModel>()));
        return null;
    }
}
