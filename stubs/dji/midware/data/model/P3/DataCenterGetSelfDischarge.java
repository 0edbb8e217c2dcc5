/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the days after which the battery discharges itself ("battery.selfDischargeDays"); the reply is the day count. */
public class DataCenterGetSelfDischarge extends BaseData {
    private short day;

    public void setEncrypt(int encrypt) {
    }

    public short getDay() {
        return day;
    }

    public short getRet() {
        return day;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        day = drone.get("battery.selfDischargeDays", (short) 0);
        return null;
    }
}
