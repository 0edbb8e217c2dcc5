/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** Progress of the panorama being shot: the file's index and time, shots taken and saved of the total. */
public class DataCameraGetPushCurPanoFileName extends DataPushBase {
    private static final DataCameraGetPushCurPanoFileName INSTANCE = new DataCameraGetPushCurPanoFileName();

    private int index;
    private long createTime;
    private int curTakenNumber;
    private int curSavedNumber;
    private int totalNumber;

    public static DataCameraGetPushCurPanoFileName getInstance() {
        return INSTANCE;
    }

    public int getIndex() { return index; }
    public long getCreateTime() { return createTime; }
    public void setFile(int index, long createTime) {
        this.index = index;
        this.createTime = createTime;
    }
    public int getCurTakenNumber() { return curTakenNumber; }
    public int getCurSavedNumber() { return curSavedNumber; }
    public int getTotalNumber() { return totalNumber; }
    public void setNumbers(int taken, int saved, int total) {
        this.curTakenNumber = taken;
        this.curSavedNumber = saved;
        this.totalNumber = total;
    }
}
