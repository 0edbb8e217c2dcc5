/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** Bytes that an onboard (external) device sent up through the flight controller. */
public class DataFlycGetPushBoardRecv extends DataPushBase {
    private static final DataFlycGetPushBoardRecv INSTANCE = new DataFlycGetPushBoardRecv();

    private byte[] recvData = new byte[0];

    public static DataFlycGetPushBoardRecv getInstance() {
        return INSTANCE;
    }

    public byte[] getRecvData() { return recvData; }
    public void setRecvData(byte[] recvData) { this.recvData = recvData; }
}
