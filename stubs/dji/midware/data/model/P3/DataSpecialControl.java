/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * The camera's quick controls (record on/off, photo start/stop, gimbal mode, playback browsing),
 * sent repeatedly; start(interval) sends the controls set since the last send.
 */
public class DataSpecialControl extends BaseData {
    private static final DataSpecialControl INSTANCE = new DataSpecialControl();

    public static DataSpecialControl getInstance() {
        return INSTANCE;
    }

    public enum PlayBrowseType {
        ENTER, DELETE, MULTIPLY, SINGLE, CANCEL, PAGEDOWN, PAGEUP, MULTIPLY_DEL, RIGHT, LEFT, UP
    }

    public enum PlayCtrType {
        FastRewind, FastForward, TouchProgress
    }

    public enum MulDelValue {
        ALL_SELECT(1), PAGE_SELECT(2), ALL_CANCEL(3), PAGE_CANCEL(4);

        private final byte value;

        MulDelValue(int value) {
            this.value = (byte) value;
        }

        public byte value() {
            return value;
        }
    }

    private Boolean record;
    private PhotoTypeDef.PhotoType photoType;
    private DataGimbalControl.MODE gimbalMode;
    private PlayBrowseType browseType;
    private PlayCtrType playCtrType;

    public DataSpecialControl setRecordType(boolean record) {
        this.record = record;
        return this;
    }

    public DataSpecialControl setPhotoType(PhotoTypeDef.PhotoType photoType) {
        this.photoType = photoType;
        return this;
    }

    public DataSpecialControl setPhotoType(PhotoTypeDef.PhotoType photoType, int count, int interval) {
        this.photoType = photoType;
        return this;
    }

    public DataSpecialControl setGimbalMode(DataGimbalControl.MODE mode) {
        this.gimbalMode = mode;
        return this;
    }

    public DataSpecialControl setPlayBackBrowserType(PlayBrowseType type, byte index, byte value) {
        this.browseType = type;
        return this;
    }

    public DataSpecialControl setPlayBackPlayCtr(PlayCtrType type, byte value) {
        this.playCtrType = type;
        return this;
    }

    public void start(long interval) {
        start();
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataCameraGetPushStateInfo state = DataCameraGetPushStateInfo.getInstance();
        if (record != null) {
            state.setRecordState(record ? DataCameraGetPushStateInfo.RecordType.START : DataCameraGetPushStateInfo.RecordType.NO);
            state.post();
        }
        if (photoType != null) {
            state.setPhotoState(photoType == PhotoTypeDef.PhotoType.SINGLE ? DataCameraGetStateInfo.PhotoState.Single : DataCameraGetStateInfo.PhotoState.No);
            state.setIsTimePhotoing(photoType == PhotoTypeDef.PhotoType.TIME);
            state.post();
        }
        if (gimbalMode != null) {
            drone.put("gimbal.mode", gimbalMode);
            DataGimbalGetPushParams.getInstance().setMode(gimbalMode);
            DataGimbalGetPushParams.getInstance().post();
        }
        if (browseType != null) {
            drone.put("camera.playbackBrowse", browseType);
        }
        if (playCtrType != null) {
            drone.put("camera.playbackControl", playCtrType);
        }
        record = null;
        photoType = null;
        gimbalMode = null;
        browseType = null;
        playCtrType = null;
        return null;
    }
}
