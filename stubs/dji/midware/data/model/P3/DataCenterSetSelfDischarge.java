/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the days after which the battery discharges itself ("battery.selfDischargeDays"). */
public class DataCenterSetSelfDischarge extends BaseData {
    private short days;

    public DataCenterSetSelfDischarge setDays(short days) {
        this.days = days;
        return this;
    }

    public void setEncrypt(int encrypt) {
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("battery.selfDischargeDays", days);
        return null;
    }
}
