/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

/** Bytes for the onboard (external) device, relayed by the flight controller. */
public class DataFlycSendDataToBoard extends BaseData {
    private static final DataFlycSendDataToBoard INSTANCE = new DataFlycSendDataToBoard();

    private byte[] data;

    public static DataFlycSendDataToBoard getInstance() {
        return INSTANCE;
    }

    public DataFlycSendDataToBoard setData(byte[] data) {
        this.data = data;
        return this;
    }

    public byte[] getData() {
        return data;
    }
}
