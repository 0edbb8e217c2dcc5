/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/**
 * The link quality push. Each push carries either the remote controller's up-link quality (%)
 * with each aerial's power, or the video down-link quality (raw) with the power of one or two
 * aerials; the payload is longer than 2 bytes when there are two.
 */
public class DataOsdGetPushSignalQuality extends DataPushBase {
    private static final DataOsdGetPushSignalQuality INSTANCE = new DataOsdGetPushSignalQuality();

    private boolean rcQuality;
    private int quality;
    private int aerial1;
    private int aerial2;

    public static DataOsdGetPushSignalQuality getInstance() {
        return INSTANCE;
    }

    public void setUpSignal(int quality, int aerial1Power, int aerial2Power) {
        set(true, quality, aerial1Power, aerial2Power, 3);
    }

    /** aerialPowers: one or two values. */
    public void setDownSignal(int quality, int... aerialPowers) {
        set(false, quality, aerialPowers[0], aerialPowers.length > 1 ? aerialPowers[1] : 0, 1 + aerialPowers.length);
    }

    private void set(boolean rc, int quality, int aerial1, int aerial2, int payloadLength) {
        this.rcQuality = rc;
        this.quality = quality;
        this.aerial1 = aerial1;
        this.aerial2 = aerial2;
        setRecData(new byte[payloadLength]);
    }

    public boolean isGetRcQuality() { return rcQuality; }
    public int getUpSignalQuality() { return rcQuality ? quality : 0; }
    public int getAerial1UpSignalQuality() { return rcQuality ? aerial1 : 0; }
    public int getAerial2UpSignalQuality() { return rcQuality ? aerial2 : 0; }
    public int getDownSignalQuality() { return rcQuality ? 0 : quality; }
    public int getAerial1DownSignalQuality() { return rcQuality ? 0 : aerial1; }
    public int getAerial2DownSignalQuality() { return rcQuality ? 0 : aerial2; }
}
