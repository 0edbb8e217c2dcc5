/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Makes the remote controller a master, a slave or a normal (single) controller. */
public class DataRcSetMaster extends BaseData {
    private static final DataRcSetMaster INSTANCE = new DataRcSetMaster();

    /** Values follow the SDK's DJIRemoteControllerMode. */
    public enum MasterMode {
        Master(0), Slave(1), Normal(2);

        private final int value;

        MasterMode(int value) {
            this.value = value;
        }

        public static MasterMode find(int value) {
            for (MasterMode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return null;
        }
    }

    private MasterMode mode;

    public static DataRcSetMaster getInstance() {
        return INSTANCE;
    }

    public DataRcSetMaster setMode(MasterMode mode) {
        this.mode = mode;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        if (mode == null) {
            return CommandError.INVALID_PARAM;
        }
        drone.put("rc.masterMode", mode.value);
        return null;
    }
}
