/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** The remote controller's battery push: remaining energy in mAh and in %. */
public class DataRcGetPushBatteryInfo extends DataPushBase {
    private static final DataRcGetPushBatteryInfo INSTANCE = new DataRcGetPushBatteryInfo();

    private int battery;
    private int batteryVolume;

    public static DataRcGetPushBatteryInfo getInstance() {
        return INSTANCE;
    }

    public int getBattery() { return battery; }
    public void setBattery(int percent) { this.battery = percent; }
    public int getBatteryVolume() { return batteryVolume; }
    public void setBatteryVolume(int mAh) { this.batteryVolume = mAh; }
}
