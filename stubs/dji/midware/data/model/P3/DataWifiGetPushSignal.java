/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** The WiFi link's signal strength push (%). */
public class DataWifiGetPushSignal extends DataPushBase {
    private static final DataWifiGetPushSignal INSTANCE = new DataWifiGetPushSignal();

    private int signal;

    public static DataWifiGetPushSignal getInstance() {
        return INSTANCE;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }
}
