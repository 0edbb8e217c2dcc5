/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * Reads (flag true) or writes (flag false) the smart battery's self-discharge days
 * ("battery.selfDischargeDays"); after either, getDays/getDay give the battery's value.
 */
public class DataCenterSelfDischarge extends BaseData {
    private static final DataCenterSelfDischarge INSTANCE = new DataCenterSelfDischarge();

    private boolean read;
    private short days;

    public static DataCenterSelfDischarge getInstance() {
        return INSTANCE;
    }

    public DataCenterSelfDischarge setFlag(boolean read) {
        this.read = read;
        return this;
    }

    public DataCenterSelfDischarge setDays(short days) {
        this.days = days;
        return this;
    }

    public DataCenterSelfDischarge setDays(int days) {
        return setDays((short) days);
    }

    public short getDays() {
        return days;
    }

    public double getDay() {
        return days;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        if (read) {
            days = drone.get("battery.selfDischargeDays", (short) 0);
        } else {
            drone.put("battery.selfDischargeDays", days);
        }
        return null;
    }
}
