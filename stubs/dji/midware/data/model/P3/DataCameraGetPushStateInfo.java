/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** The camera's state push: mode, shooting and recording state, SD card. */
public class DataCameraGetPushStateInfo extends DataPushBase {
    private static final DataCameraGetPushStateInfo INSTANCE = new DataCameraGetPushStateInfo();

    public enum CameraType {
        DJICameraTypeFC350(0), DJICameraTypeFC550(1), DJICameraTypeTau640(2), DJICameraTypeFC260(3), DJICameraTypeFC300S(4),
        DJICameraTypeFC300X(5), DJICameraTypeFC550Raw(6), DJICameraTypeFC330X(7), DJICameraTypeTau336(8),
        DJICameraTypeFC300XW(9), OTHER(255);

        private final int value;

        CameraType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum RecordType {
        NO(0), START(1), STARTING(2);

        private final int value;

        RecordType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private CameraType cameraType = CameraType.OTHER;
    private DataCameraGetMode.MODE mode = DataCameraGetMode.MODE.TAKEPHOTO;
    private DataCameraGetStateInfo.PhotoState photoState = DataCameraGetStateInfo.PhotoState.No;
    private RecordType recordState = RecordType.NO;
    private DataCameraGetStateInfo.SDCardState sdCardState = DataCameraGetStateInfo.SDCardState.Normal;
    private boolean sdCardInserted;
    private int sdCardTotalSize;
    private int sdCardFreeSize;
    private long remainedShots;
    private int remainedTime;
    private boolean storing;
    private boolean timePhotoing;
    private boolean hot;
    private boolean sensorError;
    private boolean usb;
    private int videoRecordTime;
    private int version;
    private boolean fastPlayBackEnabled;
    private int fastPlayBackTime;
    private boolean firmUpgrading;
    private boolean gimbalBusy;

    public static DataCameraGetPushStateInfo getInstance() {
        return INSTANCE;
    }

    public CameraType getCameraType() { return cameraType; }
    public DataCameraGetMode.MODE getMode() { return mode; }
    public DataCameraGetStateInfo.PhotoState getPhotoState() { return photoState; }
    public RecordType getRecordState() { return recordState; }
    public DataCameraGetStateInfo.SDCardState getSDCardState() { return sdCardState; }
    public boolean getSDCardInsertState() { return sdCardInserted; }
    public int getSDCardTotalSize() { return sdCardTotalSize; }
    public int getSDCardFreeSize() { return sdCardFreeSize; }
    public long getRemainedShots() { return remainedShots; }
    public int getRemainedTime() { return remainedTime; }
    public boolean getIsStoring() { return storing; }
    public boolean getIsTimePhotoing() { return timePhotoing; }
    public boolean getHotState() { return hot; }
    public boolean getSensorState() { return sensorError; }
    public boolean getUsbState() { return usb; }
    public int getVideoRecordTime() { return videoRecordTime; }
    public int getVerstion() { return version; }
    public boolean getFastPlayBackEnabled() { return fastPlayBackEnabled; }
    public int getFastPlayBackTime() { return fastPlayBackTime; }
    public boolean getFirmUpgradeState() { return firmUpgrading; }
    public boolean getIsGimbalBusy() { return gimbalBusy; }

    public void setCameraType(CameraType cameraType) { this.cameraType = cameraType; }
    public void setMode(DataCameraGetMode.MODE mode) { this.mode = mode; }
    public void setPhotoState(DataCameraGetStateInfo.PhotoState photoState) { this.photoState = photoState; }
    public void setRecordState(RecordType recordState) { this.recordState = recordState; }
    public void setSDCard(boolean inserted, DataCameraGetStateInfo.SDCardState state, int totalMB, int freeMB, long remainedShots, int remainedSeconds) {
        this.sdCardInserted = inserted;
        this.sdCardState = state;
        this.sdCardTotalSize = totalMB;
        this.sdCardFreeSize = freeMB;
        this.remainedShots = remainedShots;
        this.remainedTime = remainedSeconds;
    }
    public void setIsTimePhotoing(boolean timePhotoing) { this.timePhotoing = timePhotoing; }
}
