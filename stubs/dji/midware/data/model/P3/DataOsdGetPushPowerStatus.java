/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** The handheld's power state push: 0 awake, 1 sleeping, 2 powered off. */
public class DataOsdGetPushPowerStatus extends DataPushBase {
    private static final DataOsdGetPushPowerStatus INSTANCE = new DataOsdGetPushPowerStatus();

    private int powerStatus;

    public static DataOsdGetPushPowerStatus getInstance() {
        return INSTANCE;
    }

    public int getPowerStatus() {
        return powerStatus;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }
}
