/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** The RAW camera's push: SSD state and SSD video format. */
public class DataCameraGetPushRawParams extends DataPushBase {
    private static final DataCameraGetPushRawParams INSTANCE = new DataCameraGetPushRawParams();

    public static DataCameraGetPushRawParams getInstance() {
        return INSTANCE;
    }

    private int diskStatus;
    private boolean diskConnected;
    private int diskCapacity;
    private int diskAvailableTime;
    private long availableCapacity;
    private int resolution;
    private int fps;

    public int getDiskStatus() {
        return diskStatus;
    }

    public boolean isDiskConnected() {
        return diskConnected;
    }

    public int getDiskCapacity() {
        return diskCapacity;
    }

    public int getDiskAvailableTime() {
        return diskAvailableTime;
    }

    public long getAvailableCapacity() {
        return availableCapacity;
    }

    public int getResolution() {
        return resolution;
    }

    public int getFps() {
        return fps;
    }

}
