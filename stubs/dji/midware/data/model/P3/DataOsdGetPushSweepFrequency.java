/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** The video link's sweep of the band: the measured signal strength of each frequency slot. */
public class DataOsdGetPushSweepFrequency extends DataPushBase {
    private static final DataOsdGetPushSweepFrequency INSTANCE = new DataOsdGetPushSweepFrequency();

    private int[] signalList = new int[0];

    public static DataOsdGetPushSweepFrequency getInstance() {
        return INSTANCE;
    }

    public int[] getSignalList() {
        return signalList;
    }

    public void setSignalList(int[] signalList) {
        this.signalList = signalList;
    }
}
