/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** The camera's push naming the file it has just saved: index, kind, size, FAT time. */
public class DataCameraGetPushRecordingName extends DataPushBase {
    private static final DataCameraGetPushRecordingName INSTANCE = new DataCameraGetPushRecordingName();

    public static DataCameraGetPushRecordingName getInstance() {
        return INSTANCE;
    }

    private int fileType;
    private int index;
    private long size;
    private long time;

    public int getFileType() {
        return fileType;
    }

    public int getIndex() {
        return index;
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }
}
