/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the video link's configuration; only the values set since the last send are written. */
public class DataOsdSetConfig extends BaseData {
    private static final DataOsdSetConfig INSTANCE = new DataOsdSetConfig();

    public static DataOsdSetConfig getInstance() {
        return INSTANCE;
    }

    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DataOsdSetConfig setChannel(int channel) {
        values.put("osd.channel", channel);
        return this;
    }

    public DataOsdSetConfig setIsAuto(boolean isAuto) {
        values.put("osd.isAuto", isAuto);
        return this;
    }

    public DataOsdSetConfig setMcs(int mcs) {
        values.put("osd.mcs", mcs);
        return this;
    }

    public DataOsdSetConfig setBandwidth(int bandwidth) {
        values.put("osd.bandwidth", bandwidth);
        return this;
    }

    /** Lightbridge 2's name for the MCS: its data rate is read back through getMcs. */
    public DataOsdSetConfig setDataRate(int dataRate) {
        values.put("osd.mcs", dataRate);
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        for (java.util.Map.Entry<String, Object> e : values.entrySet()) {
            drone.put(e.getKey(), e.getValue());
        }
        if (values.containsKey("osd.bandwidth")) {
            // The remote controller pushes the FPV share of the bandwidth that was set.
            DataRcGetPushParams.getInstance().setBandWidth((Integer) values.get("osd.bandwidth"));
        }
        values.clear();
        return null;
    }
}
