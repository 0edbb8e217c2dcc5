/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** The video link's configuration as the drone holds it ("osd.*"): channel, auto channel, MCS. */
public class DataOsdGetPushConfig extends BaseData {
    private static final DataOsdGetPushConfig INSTANCE = new DataOsdGetPushConfig();

    public static DataOsdGetPushConfig getInstance() {
        return INSTANCE;
    }

    public int getChannel() {
        return DroneStandIn.getInstance().get("osd.channel", 0);
    }

    public boolean getIsAuto() {
        return DroneStandIn.getInstance().get("osd.isAuto", false);
    }

    public int getMcs() {
        return DroneStandIn.getInstance().get("osd.mcs", 0);
    }
}
