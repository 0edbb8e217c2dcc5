package dji.sdk.Camera;

import android.graphics.Bitmap;

import dji.internal.callback.CallbackDispatcher;
import dji.log.DJILogHelper;
import dji.midware.callback.RequestCallback;
import dji.midware.connection.ConnectionManager;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.model.P3.DataCameraActiveStatus;
import dji.midware.data.model.base.BaseDataModel;
import dji.midware.data.model.base.DeviceRequestModel;
import dji.midware.media.DJIVideoDataRecver;
import dji.sdk.Camera.DJICameraSettingsDef.CameraAntiFlicker;
import dji.sdk.Camera.DJICameraSettingsDef.CameraAperture;
import dji.sdk.Camera.DJICameraSettingsDef.CameraContrast;
import dji.sdk.Camera.DJICameraSettingsDef.CameraCustomSettings;
import dji.sdk.Camera.DJICameraSettingsDef.CameraDigitalFilter;
import dji.sdk.Camera.DJICameraSettingsDef.CameraExposureCompensation;
import dji.sdk.Camera.DJICameraSettingsDef.CameraExposureMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraFileIndexMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraISO;
import dji.sdk.Camera.DJICameraSettingsDef.CameraLensFocusMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraLensFocusStatus;
import dji.sdk.Camera.DJICameraSettingsDef.CameraLensType;
import dji.sdk.Camera.DJICameraSettingsDef.CameraMeteringMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraPhotoAEBParam;
import dji.sdk.Camera.DJICameraSettingsDef.CameraPhotoAspectRatio;
import dji.sdk.Camera.DJICameraSettingsDef.CameraPhotoBurstCount;
import dji.sdk.Camera.DJICameraSettingsDef.CameraPhotoFileFormat;
import dji.sdk.Camera.DJICameraSettingsDef.CameraPhotoIntervalParam;
import dji.sdk.Camera.DJICameraSettingsDef.CameraPhotoQuality;
import dji.sdk.Camera.DJICameraSettingsDef.CameraPhotoTimeLapseFileFormat;
import dji.sdk.Camera.DJICameraSettingsDef.CameraSharpness;
import dji.sdk.Camera.DJICameraSettingsDef.CameraShootPhotoMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraShutterSpeed;
import dji.sdk.Camera.DJICameraSettingsDef.CameraThermalDigitalZoomScale;
import dji.sdk.Camera.DJICameraSettingsDef.CameraThermalGainMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraThermalIsothermUnit;
import dji.sdk.Camera.DJICameraSettingsDef.CameraThermalPalette;
import dji.sdk.Camera.DJICameraSettingsDef.CameraThermalProfile;
import dji.sdk.Camera.DJICameraSettingsDef.CameraThermalROI;
import dji.sdk.Camera.DJICameraSettingsDef.CameraThermalScene;
import dji.sdk.Camera.DJICameraSettingsDef.CameraVideoFileFormat;
import dji.sdk.Camera.DJICameraSettingsDef.CameraVideoFrameRate;
import dji.sdk.Camera.DJICameraSettingsDef.CameraVideoResolution;
import dji.sdk.Camera.DJICameraSettingsDef.CameraVideoStandard;
import dji.sdk.Camera.DJICameraSettingsDef.CameraWhiteBalance;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJICameraError;
import dji.sdk.base.DJIError;

/**
 * DJICamera is the class for the camera accessory connected to one of the DJI
 * products. Set and get parameters related to the camera like aperture, shutter
 * speed and other camera settings. DJICameraSettingsDef is comprised of all
 * settings related to the camera accessory.
 * <p>
 * Unless stated otherwise, the methods of this class report
 * DJICameraError.COMMON_UNSUPPORTED to the callback.
 * </p>
 */
public class DJICamera extends DJIBaseComponent {

    /**
     * Log tag for this class.
     */
    private static final String TAG = "DJICamera";
    /**
     * Kept for subclasses; getMediaManager in this class returns null and does not read it.
     */
    protected DJIMediaManager mMediaManager;
    /**
     * Kept for subclasses; getPlayback in this class returns null and does not read it.
     */
    protected DJIPlaybackManager mPlayback;
    /**
     * Display name strings for the camera models; getDisplayName in this class returns null, so
     * subclasses pick one.
     */
    public static final String DJICameraDisplayNameXT = "Zenmuse XT";
    public static final String DJICameraDisplayNameX5Raw = "Zenmuse X5R";
    public static final String DJICameraDisplayNameX5 = "Zenmuse X5";

    public static final String DJICameraDisplayNameX3 = "Zenmuse X3";

    public static final String DJICameraDisplayNamePhantom34KCamera = "Phantom 3 4K Camera";
    public static final String DJICameraDisplayNamePhantom3AdvancedCamera = "Phantom 3 Advanced Camera";
    public static final String DJICameraDisplayNamePhantom3ProfessionalCamera = "Phantom 3 Professional Camera";
    public static final String DJICameraDisplayNamePhantom3StandardCamera = "Phantom 3 Standard Camera";

    public static final String DJICameraDisplayNamePhantom4Camera = "Phantom 4 Camera";

    /**
     * A class that represents the state of DJICamera at a given time. This is
     * one of the messages passed through the callback in
     * {@link #setDJICameraUpdatedSystemStateCallback(CameraUpdatedSystemStateCallback)}
     * .
     */
    public static class CameraSystemState {
        /**
         * Snapshot of the camera state. Setters are package-private, so only code in this package
         * fills it; apps only read it.
         */
        private CameraMode mCameraMode;
        private boolean isPhotoStoring;
        private boolean mIsCameraError;
        private boolean mIsCameraOverHeated;
        /**
         * Elapsed recording time in seconds; getCurrentVideoRecordingTimeInSeconds returns it as
         * stored.
         */
        private int mCurrentVideoRecordingTimeInSeconds;
        private boolean mIsRecording;
        private boolean mIsShootingBurstPhoto;
        private boolean mIsShootingIntervalPhoto;
        private boolean mIsShootingSinglePhoto;
        private boolean mIsShootingRawPhoto;
        private boolean mIsUSBMode;

        public int getCurrentVideoRecordingTimeInSeconds() {
            return mCurrentVideoRecordingTimeInSeconds;
        }

        public boolean isShootingSinglePhoto() {
            return mIsShootingSinglePhoto;
        }

        public boolean isShootingSinglePhotoInRAWFormat() {
            return mIsShootingRawPhoto;
        }

        public boolean isShootingBurstPhoto() {
            return mIsShootingBurstPhoto;
        }

        public boolean isShootingIntervalPhoto() {
            return mIsShootingIntervalPhoto;
        }

        public boolean isStoringPhoto() {
            return isPhotoStoring;
        }

        public boolean isCameraError() {
            return mIsCameraError;
        }

        public boolean isCameraOverHeated() {
            return mIsCameraOverHeated;
        }

        public boolean isRecording() {
            return mIsRecording;
        }

        public boolean isUSBMode() {
            return mIsUSBMode;
        }

        public CameraMode getCameraMode() {
            return mCameraMode;
        }

        void setCameraMode(CameraMode mode) {
            mCameraMode = mode;
        }

        void setCurrentVideoRecordingTimeInSeconds(int recordingTime) {
            mCurrentVideoRecordingTimeInSeconds = recordingTime;
        }

        void setRecording(boolean isRecording) {
            mIsRecording = isRecording;
        }

        void setUSBMode(boolean isUSBMode) {
            mIsUSBMode = isUSBMode;
        }

        void setShootingSinglePhoto(boolean isShootingPhoto) {
            mIsShootingSinglePhoto = isShootingPhoto;
        }

        void setShootingRawPhoto(boolean isShootingRawPhoto) {
            mIsShootingRawPhoto = isShootingRawPhoto;
        }

        void setShootingBurstPhotos(boolean isShootingBurstPhoto) {
            mIsShootingBurstPhoto = isShootingBurstPhoto;
        }

        void setShootingIntervalPhoto(boolean isShootingIntervalPhoto) {
            mIsShootingIntervalPhoto = isShootingIntervalPhoto;
        }

        void setPhotoStoring(boolean isStoring) {
            isPhotoStoring = isStoring;
        }

        void setCameraError(boolean isCameraError) {
            mIsCameraError = isCameraError;
        }

        void setCameraOverHeated(boolean isCameraOverHeated) {
            mIsCameraOverHeated = isCameraOverHeated;
        }
    };

    /**
     * A class that represents the state of the camera's SD card at a given
     * time. This value is one of the messages passed through the callback in
     * {@link #setDJIUpdateCameraSDCardStateCallBack(CameraUpdatedSDCardStateCallback)}
     * .
     */
    public static class CameraSDCardState {
        /**
         * Capture count is a long while the space fields are int megabytes.
         */
        private long mAvailableCaptureCount;
        private int mAvailableRecordingTime;
        private boolean mHasError;
        private boolean mIsFormatted;
        private boolean mIsFormatting;
        private boolean mIsFull;
        private boolean mIsInserted;
        private boolean mIsInvalidFormat;
        private boolean mIsReadOnly;
        /**
         * Backs isVerified; written through setValid.
         */
        private boolean mIsVerified;
        /**
         * Remaining space in megabytes, written through remainingSpaceInMegaBytes rather than a
         * set-prefixed setter.
         */
        private int mRemainingSpace;
        /**
         * Total space in megabytes, written through totalSpaceInMegaBytes.
         */
        private int mTotalSpace;
        private boolean isInitializing;

        public long getAvailableCaptureCount() {
            return mAvailableCaptureCount;
        }

        public int getAvailableRecordingTime() {
            return mAvailableRecordingTime;
        }

        public boolean isInitializing() {
            return isInitializing;
        }

        public int getRemainingSpaceInMegaBytes() {
            return mRemainingSpace;
        }

        public int getTotalSpaceInMegaBytes() {
            return mTotalSpace;
        }

        public boolean hasError() {
            return mHasError;
        }

        public boolean isFormatted() {
            return mIsFormatted;
        }

        public boolean isFormatting() {
            return mIsFormatting;
        }

        public boolean isFull() {
            return mIsFull;
        }

        public boolean isInserted() {
            return mIsInserted;
        }

        public boolean isInvalidFormat() {
            return mIsInvalidFormat;
        }

        public boolean isReadOnly() {
            return mIsReadOnly;
        }

        /**
         * Returns the value stored by setValid.
         */
        public boolean isVerified() {
            return mIsVerified;
        }

        /**
         * Named without a set prefix but works as the setter for getRemainingSpaceInMegaBytes.
         */
        void remainingSpaceInMegaBytes(int remainingSpace) {
            mRemainingSpace = remainingSpace;
        }

        void setAvailableCaptureCount(long availableCaptureCount) {
            mAvailableCaptureCount = availableCaptureCount;
        }

        void setAvailableRecordingTime(int availableRecordingTime) {
            mAvailableRecordingTime = availableRecordingTime;
        }

        void setFormated(boolean isFormatted) {
            mIsFormatted = isFormatted;
        }

        void setFormating(boolean isFormatting) {
            mIsFormatting = isFormatting;
        }

        void setFull(boolean isFull) {
            mIsFull = isFull;
        }

        void setHasError(boolean hasError) {
            mHasError = hasError;
        }

        void setInserted(boolean isInserted) {
            mIsInserted = isInserted;
        }

        void setInvalidFormat(boolean isInvalidFormat) {
            mIsInvalidFormat = isInvalidFormat;
        }

        void setIsInitializing(boolean isInitializing) {
            this.isInitializing = isInitializing;
        }

        void setReadOnly(boolean isReadOnly) {
            mIsReadOnly = isReadOnly;
        }

        /**
         * Stores into the field read by isVerified, so valid and verified are the same flag.
         */
        void setValid(boolean isValid) {
            mIsVerified = isValid;
        }

        /**
         * Named without a set prefix but works as the setter for getTotalSpaceInMegaBytes.
         */
        void totalSpaceInMegaBytes(int totalSpaceInMegaBytes) {
            mTotalSpace = totalSpaceInMegaBytes;
        }
    };

    /**
     * The state of the camera's SSD.
     */
    public static class CameraSSDState {

        public enum CameraSSDCapacity {
            /**
             * Unknown uses 0xff so that it cannot collide with any real capacity code.
             */
            Capacity_256G(0x00), Capacity_512G(0x01), Capacity_1T(0x02), Unknown(0xff);

            private int value;

            CameraSSDCapacity(int value) {
                this.value = value;
            }

            /**
             * Any value that matches no constant, including a negative one, comes back as Unknown,
             * so the result is never null.
             */
            public static CameraSSDCapacity find(int value) {
                CameraSSDCapacity ssdCapacity = Unknown;
                // Linear scan over values(); each call to values() returns a fresh array copy,
                // which is acceptable for a four-entry enum.
                for (int i = 0; i < CameraSSDCapacity.values().length; i++) {
                    // Matching is on the wire value, not the ordinal, so reordering constants does
                    // not change what find returns.
                    if (CameraSSDCapacity.values()[i]._equals(value)) {
                        ssdCapacity = CameraSSDCapacity.values()[i];
                        break;
                    }
                }
                return ssdCapacity;
            }

            /**
             * Compares the raw protocol value carried by this constant. Capacity_1T matches 0x02,
             * not its ordinal position.
             */
            public boolean _equals(int value) {
                return this.value == value;
            }

            /**
             * Raw protocol value for this capacity; Unknown carries 0xff.
             */
            public int value() {
                return value;
            }
        }

        public enum CameraSSDOperationState {

            /**
             * Values are sparse on the wire: 0x03 has no constant, and 0x00 and 0x06 are remapped
             * in find.
             */
            Idle(0x01), Saving(0x02), Formatting(0x04), Initializing(0x05), Error(0x07), Full(0x08), Unknown(
                    0xff);

            private int value;

            CameraSSDOperationState(int value) {
                this.value = value;
            }

            /**
             * Maps a raw state byte to a constant. Unmatched values return Unknown, so callers
             * never get null.
             */
            public static CameraSSDOperationState find(int value) {
                CameraSSDOperationState ssdOpState = Unknown;
                // The first constant whose value matches wins; no two constants share a value, so
                // the order of the scan does not matter.
                for (int i = 0; i < CameraSSDOperationState.values().length; i++) {
                    if (CameraSSDOperationState.values()[i]._equals(value)) {
                        ssdOpState = CameraSSDOperationState.values()[i];
                        break;
                    }
                }
                // Zero has no constant of its own and is forced to Unknown. This line runs after
                // the scan, so it also holds if a constant with value zero is ever added.
                if (value == 0x0) {
                    ssdOpState = Unknown;
                }
                // A raw 0x06 is reported as Error, the same as 0x07. Because this runs after the
                // scan, adding a constant with value 0x06 would still map to Error, not to the new
                // constant.
                if (value == 0x06) {// 0x06 is error
                    ssdOpState = Error;
                }
                return ssdOpState;
            }

            /**
             * Compares against the raw protocol value, not the ordinal.
             */
            public boolean _equals(int value) {
                return this.value == value;
            }

            /**
             * Raw protocol value for this state; Unknown carries 0xff.
             */
            public int value() {
                return value;
            }
        }

        /**
         * All fields start as null, zero or false until the package code fills them in, so the
         * getters can return null before the first update.
         */
        private CameraSSDOperationState ssdState;
        private int remainingTime;
        /**
         * Megabytes, held as a long, unlike the int megabyte fields of the SD card state.
         */
        private long remainingCapacity;
        /**
         * Holds a capacity class rather than a byte count; use getRemainingSpaceInMegaBytes for a
         * number.
         */
        private CameraSSDCapacity capacity;
        private boolean isConnected;
        private CameraVideoFrameRate videoFrameRate;
        private CameraVideoResolution videoResolution;

        /**
         *
         * @return the available recording time of SSD in seconds
         */
        public int getAvailableRecordingTimeInSeconds() {
            return remainingTime;
        }

        /**
         *
         * @return the remaining size of SSD in Megabytes
         */
        public long getRemainingSpaceInMegaBytes() {
            return remainingCapacity;
        }

        /**
         *
         * @return the state of camera SSD
         */
        public CameraSSDOperationState getSSDOperationState() {
            return ssdState;
        }

        /**
         *
         * @return the size of SSD
         */
        public CameraSSDCapacity getTotalSpace() {
            // Returns a capacity constant, not a size in megabytes; it can be Unknown or null.
            return capacity;
        }

        /**
         *
         * @return the state of SSD whether connect to camera
         */
        public boolean isConnected() {
            return isConnected;
        }

        /**
         *
         * @return the video frame rate of SSD RAW video
         */
        public CameraVideoFrameRate getVideoFrameRate() {
            return videoFrameRate;
        }

        /**
         *
         * @return the video resolution of SSD RAW video
         */
        public CameraVideoResolution getVideoResolution() {
            return videoResolution;
        }

        void setSsdState(CameraSSDOperationState ssdState) {
            this.ssdState = ssdState;
        }

        void setRemainingTime(int remainingTime) {
            this.remainingTime = remainingTime;
        }

        void setRemainingCapacity(long remainingCapacity) {
            this.remainingCapacity = remainingCapacity;
        }

        void setCapacity(CameraSSDCapacity capacity) {
            this.capacity = capacity;
        }

        void setIsConnected(boolean isConnected) {
            this.isConnected = isConnected;
        }

        void setVideoFrameRate(CameraVideoFrameRate videoFrameRate) {
            this.videoFrameRate = videoFrameRate;
        }

        void setVideoResolution(CameraVideoResolution videoResolution) {
            this.videoResolution = videoResolution;
        }
    }

    /**
     * Holds the current exposure values passed to CameraUpdatedCurrentExposureValuesCallback.
     * Setters are package-private, so apps only read it.
     */
    public static class DJICameraExposureParameters {
        private CameraShutterSpeed shutterSpeed;
        /**
         * Capitalised field name; setAperture and getAperture are the only accessors.
         */
        private CameraAperture Aperture;
        private CameraExposureCompensation exposureCompensation;
        private CameraISO cameraISO;

        public CameraShutterSpeed getShutterSpeed() {
            return shutterSpeed;
        }

        void setShutterSpeed(CameraShutterSpeed shutterSpeed) {
            this.shutterSpeed = shutterSpeed;
        }

        public CameraAperture getAperture() {
            return Aperture;
        }

        void setAperture(CameraAperture aperture) {
            Aperture = aperture;
        }

        public CameraExposureCompensation getExposureCompensation() {
            return exposureCompensation;
        }

        void setExposureCompensation(CameraExposureCompensation exposureCompensation) {
            this.exposureCompensation = exposureCompensation;
        }

        public CameraISO getISO() {
            return cameraISO;
        }

        void setISO(CameraISO iso) {
            this.cameraISO = iso;
        }
    }

    /**
     * Snapshot of the lens and focus state. Setters are package-private, so only code in this
     * package fills it.
     */
    public static class CameraLensState {
        private boolean mIsFocusAssistantEnabledForAF;
        private boolean mIsFocusAssistantEnabledForMF;
        private boolean mIsFocusAssistantWorking;
        /**
         * Backs isLensInstalled; written through setLensDetected.
         */
        private boolean mIsLensDetected;
        private boolean mIsAFSwitchOn;
        private CameraLensType lensType;
        private CameraLensFocusStatus focusStatus;
        private CameraLensFocusMode focusMode;

        public CameraLensFocusMode getFocusMode() {
            return focusMode;
        }

        public CameraLensFocusStatus getFocusStatus() {
            return focusStatus;
        }

        public CameraLensType getLensType() {
            return lensType;
        }

        public boolean isAFSwitchOn() {
            return mIsAFSwitchOn;
        }

        public boolean isFocusAssistantEnabledForAF() {
            return mIsFocusAssistantEnabledForAF;
        }

        public boolean isFocusAssistantEnabledForMF() {
            return mIsFocusAssistantEnabledForMF;
        }

        public boolean isFocusAssistantWorking() {
            return mIsFocusAssistantWorking;
        }

        /**
         * Returns the value stored by setLensDetected.
         */
        public boolean isLensInstalled() {
            return mIsLensDetected;
        }

        void setAFSwitchOn(boolean isAFSwitchOn) {
            mIsAFSwitchOn = isAFSwitchOn;
        }

        void setFocusAssistantEnabledForAF(boolean isEnabled) {
            mIsFocusAssistantEnabledForAF = isEnabled;
        }

        void setFocusAssistantEnabledForMF(boolean isEnabled) {
            mIsFocusAssistantEnabledForMF = isEnabled;
        }

        void setFocusAssistantWorking(boolean isWorking) {
            mIsFocusAssistantWorking = isWorking;
        }

        void setFocusMode(CameraLensFocusMode mode) {
            focusMode = mode;
        }

        void setFocusStatus(CameraLensFocusStatus status) {
            focusStatus = status;
        }

        void setLensDetected(boolean isDetected) {
            mIsLensDetected = isDetected;
        }

        void setLensType(CameraLensType type) {
            lensType = type;
        }
    };

    /**
     * Each state callback takes a single snapshot object; apps read it through getters only.
     */
    public interface CameraUpdatedSystemStateCallback {
        void onResult(CameraSystemState systemState);
    };

    public interface CameraGeneratedNewMediaFileCallback {
        void onResult(DJIMedia media);
    };

    public interface CameraGeneratedTimeLapsePreviewCallback {
        void onResult(Bitmap bmp);
    };

    public interface CameraUpdatedSDCardStateCallback {

        /**
         * Triggered with a given state of the SD card of the camera.
         *
         * @param sdCardState
         *            of camera's SD card of camera.
         */
        void onResult(CameraSDCardState sdCardState);
    };

    public interface CameraUpdatedSSDStateCallback {
        public void onResult(CameraSSDState state);
    }

    /**
     * A interface used in setCameraUpdatedCurrentExposureValuesCallback
     */
    public interface CameraUpdatedCurrentExposureValuesCallback {
        void onResult(DJICameraExposureParameters currentExposureParams);
    }

    /**
     * A interface used in setDJIThermalCameraTemperatureDataCallback
     */
    public interface ThermalCameraUpdateTemperatureDataCallback {
        void onResult(float temperatureData);
    }

    /**
     * A interface used in setDJIUpdateCameraLensStateCallBack
     */
    public interface CameraUpdatedLensStateCallback {
        void onResult(CameraLensState lensState);
    }

    /**
     * A interface used in setDJICameraReceivedVideoDataCallback
     */
    public interface CameraReceivedVideoDataCallback {
        /**
         * size gives the number of valid bytes in videoBuffer; the listener only calls this with a
         * non-null buffer and a size above zero.
         */
        void onResult(byte[] videoBuffer, int size);
    }

    /**
     * Static, so one receiver is shared by every DJICamera instance. Setting it from any camera
     * replaces the callback for all of them.
     */
    static CameraReceivedVideoDataCallback mCameraReceivedVideoDataCallback = null;

    /**
     * One static listener forwards raw frames to whatever callback is current. It reads the field
     * on every frame, so swapping or clearing the callback takes effect on the next frame.
     */
    private static DJIVideoDataRecver.VideoDataListener mVideoDataListener = new DJIVideoDataRecver.VideoDataListener() {
        @Override
        public void onVideoRecv(byte[] videoBuffer, int size) {
            // Any exception thrown by the user callback is caught and dropped, so it never reaches
            // the video receiver thread and the next frame still arrives.
            try {
                // Null buffers and empty or negative sizes are dropped here; the callback only
                // sees frames with at least one byte.
                if (mCameraReceivedVideoDataCallback != null && videoBuffer != null && size > 0) {
                    // The buffer is handed over as received together with size. Callers should
                    // read only the first size bytes.
                    mCameraReceivedVideoDataCallback.onResult(videoBuffer, size);
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Empty here; it does not detach the static video listener.
     */
    public void destroy() {
    }

    /**
     * Checks whether a connection to the product is established.
     *
     * @return true unless the connection type is None
     */
    @Override
    public boolean isConnected() {
        // Reports true for any connection type other than None; it does not check that a camera is
        // actually attached.
        return ConnectionManager.getInstance().getConnectionType() != ConnectionManager.ConnectionType.None;
    }

    /**
     * Sets the callback for updates of the camera's system state.
     *
     * @param callback
     *            for update value of system state or null
     */
    public void setDJICameraUpdatedSystemStateCallback(CameraUpdatedSystemStateCallback callback) {
    }

    /**
     * Empty in this class; the callback is not stored.
     */
    public void setDJICameraGeneratedNewMediaFileCallback(CameraGeneratedNewMediaFileCallback callback) {
    }

    /**
     * Empty in this class; the callback is not stored.
     */
    public void setDJICameraGeneratedTimeLapsePreviewCallback(CameraGeneratedTimeLapsePreviewCallback callback) {
    }

    /**
     * Sets the callback that receives the raw video data. Passing null stops
     * the delivery of raw video data.
     *
     * @param callback
     *            for the raw video data or null
     */
    public void setDJICameraReceivedVideoDataCallback(CameraReceivedVideoDataCallback callback) {
        // Stores the callback before switching the receiver, so the listener already sees it when
        // frames start to flow.
        mCameraReceivedVideoDataCallback = callback;
        // A non-null callback turns raw video delivery on; null turns it off and detaches the
        // listener.
        if (mCameraReceivedVideoDataCallback != null) {
            // Raw video must be requested before the listener is attached, otherwise the listener
            // could be registered with no data flowing.
            DJIVideoDataRecver.getInstance().setNeedRawVideoData(true);
            // The shared static listener is registered, not the callback itself, so the null and
            // size checks in onVideoRecv always apply.
            DJIVideoDataRecver.getInstance().setVideoDataListener(true, mVideoDataListener);
        } else {
            // Turning raw delivery off here affects every camera instance, since the callback
            // field is static.
            DJIVideoDataRecver.getInstance().setNeedRawVideoData(false);
            // Detaches the listener by passing null while keeping the same first argument used
            // when attaching.
            DJIVideoDataRecver.getInstance().setVideoDataListener(true, null);
        }

    }

    /**
     * Sets the callback for updates of the exposure parameters, provided as
     * {@link DJICameraExposureParameters}.
     *
     * @param callback
     *            for update RT values for exposure parameters or null
     */
    public void setCameraUpdatedCurrentExposureValuesCallback(CameraUpdatedCurrentExposureValuesCallback callback) {
    }

    /**
     * Sets the callback for updates of the temperature data.
     *
     * @param callback
     *            for update the temperature data of thermal camera or null
     */
    public void setDJIThermalCameraTemperatureDataCallback(ThermalCameraUpdateTemperatureDataCallback callback) {
    }

    /**
     * Sets the callback for changes of the lens state.
     * 
     * @param callback
     *            for camera's updated lens state or null
     */
    public void setDJIUpdateCameraLensStateCallBack(CameraUpdatedLensStateCallback callback) {
    }

    /**
     * Sets the callback for changes of the SSD state.
     *
     * @param callback
     *            for camera's updated SSD state or null
     */
    public void setDJIUpdateCameraSSDStateCallBack(CameraUpdatedSSDStateCallback callback) {
    }

    /**
     * Sets the callback for changes of the SD card state.
     * 
     * @param callback
     *            for camera's updated SD card or null
     */
    public void setDJIUpdateCameraSDCardStateCallBack(CameraUpdatedSDCardStateCallback callback) {
    }

    /**
     * This method checks whether the camera connected is a thermal imaging
     * camera.
     * 
     * @return true if the camera is thermal imaging type
     */
    public boolean isThermalImagingCamera() {
        // Base capability flags all report false, except photo quick view. Subclasses for specific
        // cameras override the ones they support.
        return false;
    }

    /**
     * This method returns whether DJICamera supports an adjustable aperture.
     *
     * @return If camera supports an adjustable aperture
     */
    public boolean isAdjustableApertureSupported() {
        return false;
    }

    /**
     * This method returns whether DJICamera supports an adjustable focal point.
     * 
     * @return adjustable focal point
     */
    public boolean isAdjustableFocalPointSupported() {
        return false;
    }

    /**
     * This method returns whether DJICamera supports audio.
     * 
     * @return audio is supported
     */
    public boolean isAudioRecordSupported() {
        return false;
    }

    /**
     * This method determines whether DJICamera supports hot swap of lenses.
     * 
     * @return shows whether the lens is changeable
     */
    public boolean isChangeableLensSupported() {
        return false;
    }

    /**
     * This method checks if DJICamera supports MediaDownloadMode
     * 
     * @return true if media download mode is supported
     * @see {@link #getMediaManager()}
     */
    public boolean isMediaDownloadModeSupported() {
        return false;
    }

    /**
     * This method checks if DJICamera supports photo quick view.
     *
     * @return true if photo quick view is supported
     */
    public boolean isPhotoQuickViewSupported() {
        // The only capability flag that returns true in this class, even though
        // setPhotoQuickViewDuration reports unsupported here.
        return true;
    }

    /**
     * This method checks if DJICamera supports playback.
     * 
     * @return support of playback
     */
    public boolean isPlaybackSupported() {
        return false;
    }

    /**
     * 
     * @return isSSDSupported
     */
    public boolean isSSDSupported() {
        return false;
    }

    /**
     * this method return SlowMotion
     * 
     * @return slowMotion
     */
    public boolean isSlowMotionSupported() {
        return false;
    }

    /**
     * Protected model checks; false in this class, so only subclasses can answer true.
     */
    protected boolean isTau336Camera() {
        return false;
    }

    protected boolean isTau640Camera() {
        return false;
    }

    /**
     * This method checks if DJICamera supports time lapse.
     * 
     * @return time lapse
     */
    public boolean isTimeLapseSupported() {
        return false;
    }

    /**
     * Reset all parameters in DJIcamera to their factory settings.
     * 
     * @param callback
     *            for loading factory settings or null
     */
    public void loadFactorySettings(DJICompletionCallback callback) {
        // Base behaviour for every setter and getter: the callback receives COMMON_UNSUPPORTED
        // through CallbackDispatcher and nothing is sent to the camera.
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Load the parameters of DJICamera from the given custom settings.
     * 
     * @param customSettings
     *            are the settings to be load
     * @param callback
     *            for loadSettingsFrom or null
     * @see {@link #saveSettingsTo(CameraCustomSettings, DJICompletionCallback)}
     */
    public void loadSettingsFrom(CameraCustomSettings customSettings, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Save the parameters of DJICamera to the given custom settings.
     * 
     * @param customSettings
     *            are the settings to save to
     * @param callback
     *            for saveSettingsTo or null
     * @see {@link #loadSettingsFrom(CameraCustomSettings, DJICompletionCallback)}
     */
    public void saveSettingsTo(CameraCustomSettings customSettings, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set the auto-exposure lock.
     * 
     * @param lock
     *            If this value is true, then the exposure parameters are
     *            locked; otherwise, they can change during the recording.
     * @param callback
     *            for setting auto-exposure lock or null
     */
    public void setAELock(boolean lock, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Adjust the power line frequency output by the analog sensors, in order to
     * minimize the visible inverter noise frequency (e.g. minimize the
     * brightness flicker caused by the alternating current from the bulb).
     * 
     * @param flicker
     *            the anti-flicker setting
     * @param callback
     *            for set up anti flicker or null
     */
    public void setAntiFlicker(CameraAntiFlicker flicker, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set the aperture of the camera.
     * 
     * @param aperture
     *            Aperture values supported depending upon the camera
     * @param callback
     *            for setting aperture or null
     */
    public void setAperture(CameraAperture aperture, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Turn audio recording on or off.
     * 
     * @param isAudioRecordEnabled
     *            If true, then audio recording is enabled during video
     *            recording.
     * @param callback
     *            for setting audio recording enabled or null
     */
    public void setAudioRecordEnabled(boolean isAudioRecordEnabled, final DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Switch the camera mode.
     * 
     * @param mode
     *            the camera mode to switch to
     * @param callback
     *            for setting camera mode or null
     */
    public void setCameraMode(CameraMode mode, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Adjust the contrast of the video.
     * 
     * @param contrast
     *            Contrast of the camera
     * @param callback
     *            for setting contrast of the camera or null
     */
    public void setContrast(CameraContrast contrast, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set the type of digital filter used during Video or Photo shooting.
     * 
     * @param filterType
     *            according to the filter type being set
     * @param callback
     *            for setting digital filter
     */
    public void setDigitalFilter(CameraDigitalFilter filterType, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set digital zoom scale.
     * 
     * @param scale
     *            the digital zoom scale
     * @param callback
     *            for setting Scale or null
     */
    public void setDigitalZoomScale(float scale, DJICompletionCallback callback) {
        // The float scale is not checked here; any value, including zero or negative, gets the
        // same unsupported error.
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set the exposure compensation.
     * 
     * @param exposure
     *            Compensation value
     * @param callback
     *            for setting different EV values
     */
    public void setExposureCompensation(CameraExposureCompensation exposure, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set the camera exposure mode.
     * 
     * @param mode
     *            the exposure mode
     * @param callback
     *            for setting exposure mode of the camera or null
     */
    public void setExposureMode(CameraExposureMode mode, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set the index mode for the file created on the SD card.
     * 
     * @param mode
     *            One of modes listed in {@link CameraFileIndexMode}.
     * @param callback
     *            for setting the index mode of files created on the camera or
     *            null
     */
    public void setFileIndexMode(CameraFileIndexMode mode, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Adjust the hue of the video.
     * 
     * @param hue
     *            the hue value
     * @param callback
     *            for setting hue of the camera or null
     */
    public void setHue(int hue, DJICompletionCallback callback) {
        // The int hue is not range checked here; every value gets the same unsupported error.
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set the camera's ISO value.
     * 
     * @param ISO
     *            Depending upon the image quality, varying ISO values are
     *            available.
     * @param callback
     *            for setting different ISO values
     */
    public void setISO(CameraISO ISO, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set the focus assistant for AF and MF mode.
     * 
     * @param onAFMode
     *            Set to true to enable the focus assistant when the lens is in
     *            AF mode.
     * @param onMFMode
     *            Set to true to enable the focus assistant when the lens is in
     *            MF mode.
     * @param callback
     *            for completion or null
     */
    public void setLensFocusAssistantEnabled(boolean onAFMode, boolean onMFMode, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set the lens focus mode.
     * 
     * @param mode
     *            the lens focus mode
     * @param callback
     *            for setting lens to different focus modes or null
     */
    public void setLensFocusMode(CameraLensFocusMode mode, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set the lens focus ring value.
     * 
     * @param value
     *            the focus ring value
     * @param callback
     *            for setting focus ring values or null
     * @see {@link #setLensFocusAssistantEnabled(boolean, boolean, DJICompletionCallback)}
     */
    public void setLensFocusRingValue(int value, DJICompletionCallback callback) {
        // The ring value is not checked against getLensFocusRingValueUpperBound here.
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set the target for focusing.
     * 
     * @param zoomRatioX
     *            horizontal position of the target
     * @param zoomRatioY
     *            vertical position of the target
     * @param callback
     *            for setting the target for focusing
     * @see {@link #setLensFocusRingValue(int, DJICompletionCallback)}
     */
    public void setLensFocusTarget(float zoomRatioX, float zoomRatioY, DJICompletionCallback callback) {
        // Coordinates are not range checked here; the call always reports unsupported.
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set the metering mode. The selected mode determines how the metering is
     * being done, and the exposure calculation depends on the metering mode
     * that is set here.
     * 
     * @param mode
     *            of the camera
     * @param callback
     *            for setting the metering mode
     */
    public void setMeteringMode(CameraMeteringMode mode, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This method is used to set PhotoAEBParam.
     *
     * @param AEBParam
     *            of the camera
     * @param callback
     */
    public void setPhotoAEBParam(CameraPhotoAEBParam AEBParam, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This method is used to set PhotoBurstCount.
     *
     * @param burstCount
     * @param callback
     */
    public void setPhotoBurstCount(CameraPhotoBurstCount burstCount, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This method is used to set photo file format.
     *
     * @param format
     * @param callback
     */
    public void setPhotoFileFormat(CameraPhotoFileFormat format, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This method is used to set photo interval param.
     *
     * @param IntervalParam
     * @param callback
     */
    public void setPhotoIntervalParam(CameraPhotoIntervalParam IntervalParam, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This method is used to set photo quality.
     *
     * @param quality
     * @param callback
     */
    public void setPhotoQuality(CameraPhotoQuality quality, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This method is used to setPhotoQuickViewDuration.
     *
     * @param time
     * @param callback
     */
    public void setPhotoQuickViewDuration(int time, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This method is used to set photo ratio.
     *
     * @param ratio
     * @param callback
     */
    public void setPhotoRatio(CameraPhotoAspectRatio ratio, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This method is used to set time lapse interval duration.
     *
     * @param intervalDurationInSeconds
     * @param totalDurationInSeconds
     * @param format
     * @param callback
     */
    public void setPhotoTimeLapseIntervalDurationAndFileFormat(int intervalDurationInSeconds, int totalDurationInSeconds, CameraPhotoTimeLapseFileFormat format,
            DJICompletionCallback callback) {
        // Interval and total durations are not compared or range checked in this class.
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set the resolution and frame rate of SSD RAW video.
     *
     * @param resolution
     * @param frameRate
     * @param callback
     */
    public void setSSDRawVideoResolutionAndFrameRate(
            CameraVideoResolution resolution, CameraVideoFrameRate frameRate, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set the saturation.
     * 
     * @param saturate
     * @param callback
     * 
     */
    public void setSaturation(int saturate, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set a sharpness for the video frame.
     * 
     * @param sharpness
     *            of the video frame
     * @param callback
     *            for sharpness set or null
     */
    public void setSharpness(CameraSharpness sharpness, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set the camera shutter speed.
     * 
     * @param shutterSpeed
     *            Different shutter speeds are available.
     * @param callback
     *            for setting different shutter speeds or null
     */
    public void setShutterSpeed(CameraShutterSpeed shutterSpeed, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set the spot metering to a specific row index and column index.
     * 
     * @param rowIndex
     * @param columnIndex
     * @param callback
     *            for setting areas in spot metering or null
     */
    public void setSpotMeteringAreaRowIndexAndColIndex(int rowIndex, int columnIndex, DJICompletionCallback callback) {
        // Row and column indices are not range checked here.
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalACE(int ACEValue, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalBrightness(int brightness, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalContrast(int contrast, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalDDE(int DDEValue, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalDigitalZoomScale(CameraThermalDigitalZoomScale scale, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalGainMode(CameraThermalGainMode gainMode, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * @param isEnabled true to enable isotherm
     * @param callback
     */
    public void setThermalIsothermEnabled(boolean isEnabled, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalIsothermLowerValue(int value, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalIsothermMiddleValue(int value, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalIsothermUnit(CameraThermalIsothermUnit unit, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalIsothermUpperValue(int value, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalPalette(CameraThermalPalette palette, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalROI(CameraThermalROI ROI, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalSSO(int SSOValue, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalScene(CameraThermalScene scene, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set thermal temperature data enabled or not.
     *
     * @param isEnabled
     *            is true to enable thermal temperature data
     * @param callback
     *            is called with the result of setting thermal temperature data
     *            enabled
     */
    public void setThermalTemperatureDataEnabled(Boolean isEnabled, DJICompletionCallback callback) {
        // Takes a boxed Boolean, so null is accepted; it still gets the unsupported error.
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set the video file format.
     * 
     * @param format
     *            Output video file format.
     * @param callback
     *            for setting video formats in different encoded formats or null
     */
    public void setVideoFileFormat(CameraVideoFileFormat format, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set the video resolution and frame rate.
     * 
     * @param resolution
     *            of the video
     * @param frameRate
     *            of the video
     * @param callback
     *            for setting the frame rate and resolution
     */
    public void setVideoResolutionAndFrameRate(CameraVideoResolution resolution, CameraVideoFrameRate frameRate, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Enables or disables the video slow motion recording.
     *
     * @param isSlowMotionEnabled
     *            set value for slowMotionEnabled
     * @param callback
     * 
     */
    public void setVideoSlowMotionEnabled(boolean isSlowMotionEnabled, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set the video standard value.
     * 
     * @param videoStandard
     * @param callback
     */
    public void setVideoStandard(CameraVideoStandard videoStandard, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Set the camera White Balance and Color Temperature
     * 
     * @param whiteBalance
     *            of camera
     * @param colorTemperature
     *            of camera
     * @param callback
     *            for whiteBalance and colorTemperature
     */
    public void setWhiteBalanceAndColorTemperature(CameraWhiteBalance whiteBalance, int colorTemperature, DJICompletionCallback callback) {
        // The colour temperature is not range checked here, whatever white balance is passed.
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Start video recording. In order to check the video recording duration,
     * use the
     * {@link CameraSystemState#getCurrentVideoRecordingTimeInSeconds()} method.
     * 
     * @param callback
     *            for video recording completion or null
     */
    public void startRecordVideo(DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Start shooting photos in the given shoot photo mode.
     * 
     * @param mode
     *            Set the shoot photo mode.
     * @param callback
     *            for shooting photos or null
     * @see #stopShootPhoto(DJICompletionCallback)
     */
    public void startShootPhoto(CameraShootPhotoMode mode, DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Stop video recording.
     * 
     * @param callback
     *            for stop video completion or null
     */
    public void stopRecordVideo(DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Stop shoot photo mode
     * 
     * @param callback
     *            stop shoot photo mode completion or null
     * @see #startShootPhoto(CameraShootPhotoMode, DJICompletionCallback)
     */
    public void stopShootPhoto(DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Format the SD card inserted into the DJICamera.
     * 
     * @param callback
     *            format SD cards completion or null
     */
    public void formatSDCard(DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Format the SSD.
     * 
     * @param callback
     *            format ssd completion or null
     */
    public void formatSSD(DJICompletionCallback callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the auto-exposure lock's state
     * 
     * @param callback
     *            The Boolean value in the callback defines the locked state of
     *            the exposure. If true, then the exposure parameters are locked;
     *            otherwise they can change during the recording.
     */
    public void getAELock(DJICompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the camera sensor's anti-flicker settings
     * 
     * @param callback
     *            to get camera anti flicker
     * @see #setAntiFlicker(CameraAntiFlicker, DJICompletionCallback)
     */
    public void getAntiFlicker(DJICompletionCallbackWith<CameraAntiFlicker> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the aperture value of the camera lens.
     * 
     * @param callback
     *            for getting aperture of the camera
     */
    public void getAperture(DJICompletionCallbackWith<CameraAperture> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the state of audio recording.
     * 
     * @param callback
     *            to get state of audio recording
     */
    public void getAudioRecordEnabled(final DJICompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the current working mode of the camera.
     * 
     * @param callback
     *            to get the camera mode.
     * @see #setCameraMode(CameraMode, DJICompletionCallback)
     */
    public void getCameraMode(DJICompletionCallbackWith<CameraMode> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This method enables you to get the contrast value of DJICamera.
     * 
     * @param callback
     *            to get the contrast value of the camera
     */
    public void getContrast(DJICompletionCallbackWith<CameraContrast> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This method helps you to check the current digital filter type.
     * 
     * @param callback
     *            to get the digital filter type
     */
    public void getDigitalFilter(DJICompletionCallbackWith<CameraDigitalFilter> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This method allows you to get the digital zoom scale
     * 
     * @param callback
     *            to get the digital zoom scale of camera
     */
    public void getDigitalZoomScale(DJICompletionCallbackWith<Float> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the camera's sensor's brightness compensation, also know as EV
     * 
     * @param callback
     *            to get camera exposure compensation values
     * @see {@link #setExposureCompensation(CameraExposureCompensation, DJICompletionCallback)}
     */
    public void getExposureCompensation(DJICompletionCallbackWith<CameraExposureCompensation> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the exposure mode.
     * 
     * @param callback
     *            to get current exposure mode of the camera
     */
    public void getExposureMode(DJICompletionCallbackWith<CameraExposureMode> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the index mode of the camera file saved on SD card.
     * 
     * @param callback
     *            to get file index mode of the camera
     */
    public void getFileIndexMode(DJICompletionCallbackWith<CameraFileIndexMode> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the hue
     * 
     * @param callback
     *            to get camera hue
     */
    public void getHue(DJICompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the camera's sensor's ISO values.
     * 
     * @param callback
     *            to get camera ISO values
     * @see {@link #setISO(CameraISO, DJICompletionCallback)}
     */
    public void getISO(DJICompletionCallbackWith<CameraISO> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get whether the lens focus assistant is enabled for AF and MF mode.
     * 
     * @param callback
     *            returns the state of the focus assistant for AF and MF mode
     */
    public void getLensFocusAssistantEnabled(
            DJICompletionCallbackWithTwoParam<Boolean, Boolean> callback) {
        // Two-value callbacks receive the same single unsupported error and no values.
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the lens focus mode.
     * 
     * @param callback
     *            to return the Lens focus mode
     */
    public void getLensFocusMode(DJICompletionCallbackWith<CameraLensFocusMode> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the lens focus ring value (for manual focus/ gauge)
     * 
     * @param callback
     *            for completion and lens focus ring value
     */
    public void getLensFocusRingValue(DJICompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the upper bound of the lens focus ring
     * 
     * @param callback
     *            to return upper bound values of the focus ring
     * @see {@link #getLensFocusRingValue(DJICompletionCallbackWith)}
     */
    public void getLensFocusRingValueUpperBound(DJICompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the target the lens focuses on.
     * 
     * @param callback
     *            to return target values that the lens focuses on.
     */
    public void getLensFocusTarget(DJICompletionCallbackWithTwoParam<Float, Float> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the camera lens model string. The string is the name of the lens.
     * 
     * @param callback
     *            to send lens model
     */
    public void getLensInformation(DJICompletionCallbackWith<String> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the metering mode
     * 
     * @param callback
     *            the metering mode to be get
     */
    public void getMeteringMode(DJICompletionCallbackWith<CameraMeteringMode> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This method is used to get photo AEB param.
     *
     * @param callback
     */
    public void getPhotoAEBParam(DJICompletionCallbackWith<CameraPhotoAEBParam> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This method is used to get photo burst count.
     *
     * @param callback
     */
    public void getPhotoBurstCount(DJICompletionCallbackWith<CameraPhotoBurstCount> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This method is used to get photo file format.
     *
     * @param callback
     */
    public void getPhotoFileFormat(DJICompletionCallbackWith<CameraPhotoFileFormat> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This method is used to get photo interval param.
     *
     * @param callback
     */
    public void getPhotoIntervalParam(DJICompletionCallbackWith<CameraPhotoIntervalParam> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This method is used to get photo quality.
     *
     * @param callback
     */
    public void getPhotoQuality(DJICompletionCallbackWith<CameraPhotoQuality> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This method is used to get the duration for photo quick view.
     *
     * @param callback
     */
    public void getPhotoQuickViewDuration(DJICompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This method is used to get photo ratio.
     *
     * @param callback
     */
    public void getPhotoRatio(DJICompletionCallbackWith<CameraPhotoAspectRatio> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This method is used to get time lapse interval duration,total Duration and format.
     *
     * @param callback
     */
    public void getPhotoTimeLapseIntervalDurationAndFileFormat(
            DJICompletionCallbackWithThreeParam<Integer, Integer, CameraPhotoTimeLapseFileFormat> callback) {
        // Three-value callback; in this class it only ever receives the unsupported error.
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the resolution and frame rate of SSD RAW video.
     *
     * @param callback
     */
    public void getSSDRawVideoResolutionAndFrameRate(
            DJICompletionCallbackWithTwoParam<CameraVideoResolution, CameraVideoFrameRate> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the saturation.
     * 
     * @param callback
     *            to get camera saturation
     * 
     */
    public void getSaturation(DJICompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the camera's serial number. The callback receives the MD5 hash of
     * the serial number. Nothing happens if the callback is null or no product
     * is connected.
     * 
     * @param callback
     *            to send camera serial number
     */
    @Override
    public void getSerialNumber(DJICompletionCallbackWith<String> callback) {
        // A null callback or no connected product ends the call without any notification, so
        // callers get neither a result nor an error.
        if (callback == null || DJISDKManager.getInstance().getDJIProduct() == null) {
            return;
        }
        // The log tag is written as a literal here, matching TAG.
        DJILogHelper.getInstance().LOGD("DJICamera", "Camera serial", true, true);
        // Phantom 4 needs a camera device request before the active status can be read; every
        // other model reads the active status directly.
        if (DJISDKManager.getInstance().getDJIProduct().getModel() == DJIBaseProduct.Model.Phantom_4) {

            // the camera device is requested first, then its active status is read
            DeviceRequestModel I = new DeviceRequestModel();
            // The active status query runs only after the device request succeeds. A failure of
            // the first request is reported and the second is never sent.
            I.setDeviceType(DeviceType.CAMERA).start(new RequestCallback(){
                @Override
                public void onSuccess(Object model)                {
                    // The same singleton data model is reused for every request; the serial number
                    // is read from it inside onSuccess, after the GET has completed.
                    DataCameraActiveStatus.getInstance().setType(BaseDataModel.RequestType.GET)
                            .start(new RequestCallback(){
                                @Override
                                public void onSuccess(Object model)                {
                                    // The raw serial number never leaves this method; only the
                                    // result of getMD5 is delivered.
                                    String currentSN = DataCameraActiveStatus.getInstance().getSN();
                                    String decodeSN = getMD5(currentSN);
                                    // Delivery goes through CallbackDispatcher, the same path the
                                    // unsupported methods use for their errors.
                                    CallbackDispatcher.notifyResult(callback, decodeSN);
                                }

                                @Override
                                public void onFailure(CommandError error)                {
                                    // The command error is converted to a DJIError so callers see
                                    // the same error type on both branches.
                                    CallbackDispatcher.notifyError(callback, DJIError.getDJIError(error));
                                }
                            });

                }

                @Override
                public void onFailure(CommandError error)                {
                    // A failed device request ends the chain here; the active status is not
                    // queried.
                    CallbackDispatcher.notifyError(callback, DJIError.getDJIError(error));
                }
            });

        } else {
            // Non-Phantom 4 path: a single GET on the active status with the same success and
            // failure handling as the inner step above.
            DataCameraActiveStatus.getInstance().setType(BaseDataModel.RequestType.GET)
                    .start(new RequestCallback(){
                        @Override
                        public void onSuccess(Object model)                {
                            String currentSN = DataCameraActiveStatus.getInstance().getSN();
                            String decodeSN = getMD5(currentSN);
                            // Same hashing as the Phantom 4 branch, so every model returns the
                            // serial in the same form.
                            CallbackDispatcher.notifyResult(callback, decodeSN);
                        }

                        @Override
                        public void onFailure(CommandError error)                {
                            CallbackDispatcher.notifyError(callback, DJIError.getDJIError(error));
                        }
                    });
        }
    }

    /**
     * Get the camera's sharpness value
     * 
     * @param callback
     *            for completion and sharpness of the camera
     */
    public void getSharpness(DJICompletionCallbackWith<CameraSharpness> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the camera's shutter speed values
     * 
     * @param callback
     *            to know shutter speed value of the camera
     * @see {@link #setShutterSpeed(CameraShutterSpeed, DJICompletionCallback)}
     */
    public void getShutterSpeed(DJICompletionCallbackWith<CameraShutterSpeed> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the spot metering area.
     * 
     * @param callback
     *            to return row and column index values of the spot metering area
     * */
    public void getSpotMeteringAreaRowIndexAndColIndex(DJICompletionCallbackWithTwoParam<Integer, Integer> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalACE(DJICompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalBrightness(DJICompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalContrast(DJICompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalDDE(DJICompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalDigitalZoomScale(DJICompletionCallbackWith<CameraThermalDigitalZoomScale> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalGainMode(DJICompletionCallbackWith<CameraThermalGainMode> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalIsothermEnabled(DJICompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalIsothermLowerValue(DJICompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalIsothermMiddleValue(DJICompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalIsothermUnit(DJICompletionCallbackWith<CameraThermalIsothermUnit> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalIsothermUpperValue(DJICompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalPalette(DJICompletionCallbackWith<CameraThermalPalette> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalProfile(DJICompletionCallbackWith<CameraThermalProfile> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalROI(DJICompletionCallbackWith<CameraThermalROI> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalSSO(DJICompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalScene(DJICompletionCallbackWith<CameraThermalScene> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get current state of thermal temperature data.
     *
     * @param callback
     *            is called with current state of thermal temperature data
     */
    public void getThermalTemperatureDataEnabled(DJICompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the file format for the output video.
     * 
     * @param callback
     *            to return the video file format.
     */
    public void getVideoFileFormat(DJICompletionCallbackWith<CameraVideoFileFormat> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the camera's video resolution and video frame rate.
     * 
     * @param callback
     *            to return the video resolution and frame rate
     */
    public void getVideoResolutionAndFrameRate(
            DJICompletionCallbackWithTwoParam<CameraVideoResolution, CameraVideoFrameRate> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the video slow motion state.
     * 
     * @param callback
     *            supports video slow motion or not.
     */
    public void getVideoSlowMotionEnabled(final DJICompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getVideoStandard(DJICompletionCallbackWith<CameraVideoStandard> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the camera white balance values and color temperature
     * 
     * @param callback
     *            for White Balance and colorTemperature
     */
    public void getWhiteBalanceAndColorTemperature(
            DJICompletionCallbackWithTwoParam<CameraWhiteBalance, Integer> callback) {
        CallbackDispatcher.notifyError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Get the media manager instance to manage the media files on the camera SD
     * card.
     * 
     * @return the media manager instance, null in this class
     */
    public DJIMediaManager getMediaManager() {
        // Always null here, even though mMediaManager exists; callers must null-check before use.
        return null;
    }

    /**
     * Get the playback instance to download the media files on the camera SD
     * card.
     *
     * @return the playback instance, null in this class
     */
    public DJIPlaybackManager getPlayback() {
        // Always null here, even though mPlayback exists; callers must null-check before use.
        return null;
    }

    public String getDisplayName() {
        // Null in this class; subclasses return one of the display name constants above.
        return null;
    }
}
