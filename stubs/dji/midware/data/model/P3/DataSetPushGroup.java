/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Tells the flight controller which params to push in one of its four push groups. */
public class DataSetPushGroup extends BaseData {
    private static final DataSetPushGroup INSTANCE = new DataSetPushGroup();

    private int index;
    private int groupId;
    private int offset;
    private String[] items;

    public static DataSetPushGroup getInstance() {
        return INSTANCE;
    }

    public DataSetPushGroup setIndex(int index) {
        this.index = index;
        return this;
    }

    public DataSetPushGroup setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }

    public DataSetPushGroup setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public DataSetPushGroup setItems(String[] items) {
        this.items = items;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("flyc.pushGroup." + index, items == null ? new String[0] : items.clone());
        return null;
    }
}
