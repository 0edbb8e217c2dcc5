/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;
import dji.midware.data.model.P3.exposure.ExposureMode;

/** The camera's shot-parameter push: exposure, photo and video settings in use. */
public class DataCameraGetPushShotParams extends DataPushBase {
    private static final DataCameraGetPushShotParams INSTANCE = new DataCameraGetPushShotParams();

    public enum PanoMode {
        PANO_360(0), PANO_SPHERE(1), PANO_SELFIE(2), PANO_180(3), OTHER(255);

        private final int value;

        PanoMode(int value) {
            this.value = value;
        }

        public static PanoMode find(int value) {
            for (PanoMode m : values()) {
                if (m.value == value) {
                    return m;
                }
            }
            return OTHER;
        }
    }

    private ExposureMode exposureMode;
    private DataCameraPhotoTypes.PhotoType photoType = DataCameraPhotoTypes.PhotoType.Single;
    private int exposureCompensation;
    private int relExposureCompensation;
    private int relISO;
    private int relShutter;
    private int relShutterDecimal;
    private boolean relReciprocal;
    private int realApertureSize;
    private int imageFormat;
    private boolean aeLock;
    private int timeParamsType;
    private int timeParamsNum;
    private int timeParamsPeriod;
    private int videoFormat;
    private int videoFps;
    private int videoStandard = 255;
    private int videoRecordMode;
    private int videoRecordIntervalTime;
    private int timelapseDuration;
    private int timelapseSaveType;

    private DataCameraGetPushShotParams() {
        reset();
    }

    public static DataCameraGetPushShotParams getInstance() {
        return INSTANCE;
    }

    /** The camera as it is switched on, not yet heard from: auto exposure (ISO 100, 1/500 s, 0 EV), 1080p at 30 fps. */
    public void reset() {
        setExposureMode(ExposureMode.P);
        setISO(100);
        setShutter(true, 500, 0);
        setExposureCompensation(16);
        setVideoFormat(10, 3);
        setRecData(null);
    }

    public ExposureMode getExposureMode() { return exposureMode; }
    public DataCameraPhotoTypes.PhotoType getPhotoType() { return photoType; }
    public int getExposureCompensation() { return exposureCompensation; }
    public int getRelExposureCompensation() { return relExposureCompensation; }
    public int getRelISO() { return relISO; }
    public int getRelShutter() { return relShutter; }
    public int getRelShutterSpeedDecimal() { return relShutterDecimal; }
    public boolean isRelReciprocal() { return relReciprocal; }
    public int getRealApertureSize() { return realApertureSize; }
    public int getImageFormat() { return imageFormat; }
    public boolean isAELock() { return aeLock; }
    public int getTimeParamsType() { return timeParamsType; }
    public int getTimeParamsNum() { return timeParamsNum; }
    public int getTimeParamsPeriod() { return timeParamsPeriod; }
    public int getVideoFormat() { return videoFormat; }
    public int getVideoFps() { return videoFps; }
    public int getVideoStandard() { return videoStandard; }
    public int getVideoRecordMode() { return videoRecordMode; }
    public int getVideoRecordIntervalTime() { return videoRecordIntervalTime; }
    public int getTimelapseDuration() { return timelapseDuration; }
    public int getTimelapseSaveType() { return timelapseSaveType; }

    public void setExposureMode(ExposureMode mode) { this.exposureMode = mode; }
    public void setPhotoType(DataCameraPhotoTypes.PhotoType type) { this.photoType = type; }
    public void setAELock(boolean lock) { this.aeLock = lock; }
    public void setISO(int iso) { this.relISO = iso; }
    public void setShutter(boolean reciprocal, int integer, int decimal) {
        this.relReciprocal = reciprocal;
        this.relShutter = integer;
        this.relShutterDecimal = decimal;
    }
    public void setExposureCompensation(int value) {
        this.exposureCompensation = value;
        this.relExposureCompensation = value;
    }
    public void setTimeParams(int type, int num, int period) {
        this.timeParamsType = type;
        this.timeParamsNum = num;
        this.timeParamsPeriod = period;
    }
    public void setVideoFormat(int format, int fps) {
        this.videoFormat = format;
        this.videoFps = fps;
    }
    public void setVideoRecordMode(int mode, int intervalSeconds, int duration, int saveType) {
        this.videoRecordMode = mode;
        this.videoRecordIntervalTime = intervalSeconds;
        this.timelapseDuration = duration;
        this.timelapseSaveType = saveType;
    }
}
