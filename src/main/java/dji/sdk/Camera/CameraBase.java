/*
 * Turns the public camera API into commands sent to the camera, and turns state pushed by the
 * camera into callback updates. Setters check their arguments, map enum values to the numbers the
 * camera expects, and start a command object with a listener that wraps the caller's callback; bad
 * input is answered at once through CallbackDispatcher without sending anything. Getters either
 * start a query command whose listener converts the reply, or answer from the cached
 * DataCameraGetPushShotParams singleton. The constructor registers with EventBus so pushed state
 * objects reach the onEventBackgroundThread overloads, which refresh the static state objects and
 * post dispatch tasks to the registered callbacks. Because the state and callback fields are
 * static, every instance shares them, and destroy must be called to unregister and clear them.
 */
package dji.sdk.Camera;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import de.greenrobot.event.EventBus;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.midware.data.model.P3.DataBaseCameraSetting;
import dji.midware.data.model.P3.DataCameraFormatSDCard;
import dji.midware.data.model.P3.DataCameraGetAEBParams;
import dji.midware.data.model.P3.DataCameraGetAELock;
import dji.midware.data.model.P3.DataCameraGetImageSize;
import dji.midware.data.model.P3.DataCameraGetImageSize.RatioType;
import dji.midware.data.model.P3.DataCameraGetImageSize.SizeType;
import dji.midware.data.model.P3.DataCameraGetIso;
import dji.midware.data.model.P3.DataCameraGetIso.TYPE;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.DataCameraGetMode.MODE;
import dji.midware.data.model.P3.DataCameraGetPushRecordingName;
import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo.CameraType;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo.RecordType;
import dji.midware.data.model.P3.DataCameraGetQuickPlayBack;
import dji.midware.data.model.P3.DataCameraGetShutterSpeed;
import dji.midware.data.model.P3.DataCameraGetStateInfo.PhotoState;
import dji.midware.data.model.P3.DataCameraGetStateInfo.SDCardState;
import dji.midware.data.model.P3.DataCameraGetVideoFormat;
import dji.midware.data.model.P3.DataCameraGetWhiteBalance;
import dji.midware.data.model.P3.DataCameraLoadParams;
import dji.midware.data.model.P3.DataCameraSaveParams;
import dji.midware.data.model.P3.DataCameraSaveParams.USER;
import dji.midware.data.model.P3.DataCameraSetAEBParams;
import dji.midware.data.model.P3.DataCameraSetAELock;
import dji.midware.data.model.P3.DataCameraSetExposureMode;
import dji.midware.data.model.P3.DataCameraSetImageSize;
import dji.midware.data.model.P3.DataCameraSetIso;
import dji.midware.data.model.P3.DataCameraSetMeteringArea;
import dji.midware.data.model.P3.DataCameraSetMode;
import dji.midware.data.model.P3.DataCameraSetQuickPlayBack;
import dji.midware.data.model.P3.DataCameraSetShutterSpeed;
import dji.midware.data.model.P3.DataCameraSetTimeParams;
import dji.midware.data.model.P3.DataCameraSetVideoFormat;
import dji.midware.data.model.P3.DataCameraSetWhiteBalance;
import dji.midware.data.model.P3.DataSpecialControl;
import dji.sdk.Camera.DJICameraSettingsDef.CameraAntiFlicker;
import dji.sdk.Camera.DJICameraSettingsDef.CameraAperture;
import dji.sdk.Camera.DJICameraSettingsDef.CameraContrast;
import dji.sdk.Camera.DJICameraSettingsDef.CameraCustomSettings;
import dji.sdk.Camera.DJICameraSettingsDef.CameraDigitalFilter;
import dji.sdk.Camera.DJICameraSettingsDef.CameraExposureCompensation;
import dji.sdk.Camera.DJICameraSettingsDef.CameraExposureMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraFileIndexMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraISO;
import dji.sdk.Camera.DJICameraSettingsDef.CameraMeteringMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraPhotoAEBParam;
import dji.sdk.Camera.DJICameraSettingsDef.CameraPhotoAspectRatio;
import dji.sdk.Camera.DJICameraSettingsDef.CameraPhotoBurstCount;
import dji.sdk.Camera.DJICameraSettingsDef.CameraPhotoFileFormat;
import dji.sdk.Camera.DJICameraSettingsDef.CameraPhotoIntervalParam;
import dji.sdk.Camera.DJICameraSettingsDef.CameraPhotoQuality;
import dji.sdk.Camera.DJICameraSettingsDef.CameraSharpness;
import dji.sdk.Camera.DJICameraSettingsDef.CameraShootPhotoMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraShutterSpeed;
import dji.sdk.Camera.DJICameraSettingsDef.CameraVideoFileFormat;
import dji.sdk.Camera.DJICameraSettingsDef.CameraVideoFrameRate;
import dji.sdk.Camera.DJICameraSettingsDef.CameraVideoResolution;
import dji.sdk.Camera.DJICameraSettingsDef.CameraVideoStandard;
import dji.sdk.Camera.DJICameraSettingsDef.CameraWhiteBalance;
import dji.sdk.Camera.DJIMedia.MediaType;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWithTwoParam;
import dji.sdk.base.DJICameraError;
import dji.sdk.util.BytesUtil;
import dji.sdk.util.ConnectivityUtil;

/**
 * Base camera behaviour. It keeps permissive defaults that subclasses can override:
 * isIntervalValid accepts every interval, isMediaDownloadModeSupported and isPlaybackSupported
 * return false, and getMediaManager and getPlayback return null.
 */
public class CameraBase extends DJICamera {
    private static final String LOG_TAG = CameraBase.class.getName();
    /**
     * Static, so one SD-card state object is shared by all instances; the push handler changes it
     * in place and then posts a dispatch task, rather than building a new object per push.
     */
    static CameraSDCardState sdCardState = new CameraSDCardState();
    /**
     * Shared system state, filled from both pushed state info and pushed shot parameters; destroy
     * sets it to null, and the handlers then skip their system-state updates.
     */
    static CameraSystemState systemState = new CameraSystemState();
    /**
     * Exposure values rebuilt from each shot-parameter push, but only while exposureValuesCallback
     * is set.
     */
    static DJICameraExposureParameters exposureParameters = new DJICameraExposureParameters();
    /**
     * The callbacks are static, so the instance that set one last decides it for every instance;
     * the handlers read them on the EventBus background thread.
     */
    static CameraUpdatedSDCardStateCallback sdCardStateCallback = null;
    static CameraUpdatedSystemStateCallback systemStateCallback = null;
    static CameraGeneratedNewMediaFileCallback newMediaFileCallback = null;
    /**
     * Reused for each new-media notification; its fields are overwritten on every qualifying
     * recording-name push.
     */
    static DJIMedia currentMedia = new DJIMedia();
    static CameraUpdatedCurrentExposureValuesCallback exposureValuesCallback = null;
    static CameraGeneratedTimeLapsePreviewCallback timeLapsePreviewCallback = null;
    /**
     * Camera type from the latest pushed state info; it stays OTHER until the first push, so
     * isFC550Camera returns false before then.
     */
    protected static CameraType cameraType = CameraType.OTHER;
    /**
     * Bound to the main looper; setVideoStandard uses it to run its delayed check on the main
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Index of the last time-lapse file whose preview was requested; it starts at 0, so a first
     * pushed index of 0 does not start a fetch.
     */
    private int lastTimelapseIndex = 0;
    /**
     * Reused for every time-lapse preview request; unlike the other media fields it belongs to the
     * instance, not the class.
     */
    DJIMedia timelapseMedia = new DJIMedia();

    public CameraBase() {
        // Registering makes EventBus call the onEventBackgroundThread methods on a background
        // thread whenever a matching object is posted; destroy must unregister this instance, or
        // the bus keeps a reference to it.
        EventBus.getDefault().register(this);
    }

    /**
     * Base rule accepts any interval; setPhotoIntervalParam rejects the request with
     * COMMON_PARAM_ILLEGAL whenever an override returns false.
     */
    protected boolean isIntervalValid(int intervalInSeconds) {
        return true;
    }

    /**
     * Worked out from the last pushed exposure mode, not from a query. Mode P locks the shutter on
     * every camera; mode A locks it only when isFC550Camera is true. For example, mode A on a
     * camera of type OTHER gives false, so setShutterSpeed goes ahead.
     */
    protected boolean isShutterSpeedLocked() {
        boolean locked = false;
        DataCameraSetExposureMode.ExposureMode exposureMode = DataCameraGetPushShotParams.getInstance().getExposureMode();
        if (isFC550Camera()) {
            if (exposureMode == DataCameraSetExposureMode.ExposureMode.P || exposureMode == DataCameraSetExposureMode.ExposureMode.A) {
                locked = true;
            }
        } else if (exposureMode == DataCameraSetExposureMode.ExposureMode.P) {
            locked = true;
        }
        return locked;
    }

    protected boolean isFC550Camera() {
        return cameraType == CameraType.DJICameraTypeFC550;
    }

    @Override
    public void startShootPhoto(CameraShootPhotoMode mode, DJICompletionCallback callback) {
        // A shot is refused while the camera reports it is still storing, using
        // CAMERA_UNSUPPORTED_CMD_STATE, before the mode is even looked at.
        if (DataCameraGetPushStateInfo.getInstance().getIsStoring()) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.CAMERA_UNSUPPORTED_CMD_STATE);
            return;
        }
        // -1 marks "no camera value". Single, HDR, Burst, AEBCapture and Interval map to 1, 2, 4,
        // 5 and 6; any other mode, or a null mode, since == comparisons with null just fail, stays
        // -1 and gets COMMON_UNSUPPORTED.
        int modeV = -1;
        if (mode == CameraShootPhotoMode.Single) {
            modeV = 1;
        } else if (mode == CameraShootPhotoMode.HDR) {
            modeV = 2;
        } else if (mode == CameraShootPhotoMode.Burst) {
            modeV = 4;
        } else if (mode == CameraShootPhotoMode.AEBCapture) {
            modeV = 5;
        } else if (mode == CameraShootPhotoMode.Interval) {
            modeV = 6;
        }
        if (modeV == -1) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_UNSUPPORTED);
            return;
        }
        // A generic setting command named by a string id; the Photo, Record, AntiFlicker,
        // Contrast, ExposureCompensation, Continuous and Sharpe setters also call setPackParam(0,
        // 1), while the other string-id setters leave it out.
        DataBaseCameraSetting cmd = new DataBaseCameraSetting();
        cmd.setCmdId("Photo");
        cmd.setValue(modeV);
        cmd.setPackParam(0, 1);
        cmd.start(new ResultForwarderEleven(this, callback));
    }

    @Override
    public void stopShootPhoto(DJICompletionCallback callback) {
        // Value 0 on the same Photo id stops shooting; unlike startShootPhoto, there is no
        // storing-state check first.
        DataBaseCameraSetting cmd = new DataBaseCameraSetting();
        cmd.setCmdId("Photo");
        cmd.setValue(0);
        cmd.setPackParam(0, 1);
        cmd.start(new BaseCompletionCallback(this, callback));
    }

    @Override
    public void startRecordVideo(DJICompletionCallback callback) {
        // Recording starts through the generic setting command with value 1, but stopRecordVideo
        // goes through a different command.
        DataBaseCameraSetting cmd = new DataBaseCameraSetting();
        cmd.setCmdId("Record");
        cmd.setValue(1);
        cmd.setPackParam(0, 1);
        cmd.start(new CallbackOnlyListener(this, callback));
    }

    @Override
    public void stopRecordVideo(final DJICompletionCallback callback) {
        // Stopping goes through DataSpecialControl rather than a Record setting, and this method
        // does not wait for that command.
        DataSpecialControl.getInstance().setRecordType(false).start(20L);
        // The caller gets a null error right away; the result of the control command is not passed
        // on.
        CallbackDispatcher.postCompletion(callback, null);
    }

    @Override
    public void destroy() {
        // Unregisters first so no new push reaches the handlers while the fields are cleared.
        // Because the cleared fields are static, this affects every instance, and handlers that
        // see the null state objects skip their SD-card and system-state work.
        EventBus.getDefault().unregister(this);
        sdCardStateCallback = null;
        systemStateCallback = null;
        timeLapsePreviewCallback = null;
        sdCardState = null;
        systemState = null;
    }

    @Override
    public void formatSDCard(DJICompletionCallback callback) {
        // Formatting is a single command; its result comes back through the wrapped callback.
        DataCameraFormatSDCard.getInstance().start(new CompletionNotifier(this, callback));
    }

    @Override
    public void getAELock(DJICompletionCallbackWith<Boolean> callback) {
        // The query result is converted to a Boolean by the listener before it reaches the caller.
        DataCameraGetAELock.getInstance().start(new AeLockListener(this, callback));
    }

    @Override
    public void setAELock(boolean lock, DJICompletionCallback callback) {
        // The lock flag is set on the command before start; the listener only reports completion.
        DataCameraSetAELock.getInstance().setLock(lock).start(new SimpleCompletionListener(this, callback));
    }

    @Override
    public void getAntiFlicker(DJICompletionCallbackWith<CameraAntiFlicker> callback) {
        // Query pattern shared by the string-id getters: a new request is built for each call and
        // handed to the listener together with the callback, so the listener has the request when
        // the reply arrives.
        DataBaseCameraGetting r = new DataBaseCameraGetting();
        r.setCmdId("AntiFlicker");
        r.start(new AntiFlickerGetCallback(this, r, callback));
    }

    @Override
    public void setAntiFlicker(CameraAntiFlicker antiFlicker, DJICompletionCallback callback) {
        // Anti-flicker can be set only while the pushed exposure mode is P; this check comes
        // before the Unknown check, so in other modes even Unknown gets
        // CAMERA_CANNOT_SET_PARAMETERS_IN_THIS_STATE.
        if (DataCameraGetPushShotParams.getInstance().getExposureMode() != DataCameraSetExposureMode.ExposureMode.P) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.CAMERA_CANNOT_SET_PARAMETERS_IN_THIS_STATE);
        } else if (antiFlicker == CameraAntiFlicker.Unknown) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
        } else {
            DataBaseCameraSetting r = new DataBaseCameraSetting();
            r.setCmdId("AntiFlicker");
            r.setValue(antiFlicker.value());
            r.setPackParam(0, 1);
            r.start(new FlagSetCompletionReporter(this, callback));
        }
    }

    @Override
    public void getCameraMode(DJICompletionCallbackWith<CameraMode> callback) {
        DataCameraGetMode.getInstance().start(new GetModeCallback(this, callback));
    }

    @Override
    public void setCameraMode(CameraMode cameraMode, DJICompletionCallback callback) {
        // Unknown has no camera value and is rejected before anything is sent.
        if (cameraMode == CameraMode.Unknown) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
            return;
        }
        // Every mode except MediaDownload is sent as its own enum value.
        int value = cameraMode.value();
        if (CameraMode.MediaDownload == cameraMode) {
            // media download is sent to the camera as mode 7
            value = 7;
            // The support check runs after the remapping; with the base
            // isMediaDownloadModeSupported returning false, MediaDownload is rejected here unless
            // a subclass overrides it.
            if (!isMediaDownloadModeSupported()) {
                CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
                return;
            }
        }
        // Any mode other than Playback passes; Playback passes only when isPlaybackSupported is
        // true, which the base class never allows. A rejected Playback falls through to the
        // COMMON_PARAM_ILLEGAL below.
        if (CameraMode.Playback != cameraMode || isPlaybackSupported()) {
            DataCameraSetMode opation = DataCameraSetMode.getInstance();
            opation.setMode(MODE.find(value));
            opation.start(new ActionCompleteListener(this, callback));
            return;
        }
        CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
    }

    @Override
    public void getContrast(DJICompletionCallbackWith<CameraContrast> callback) {
        DataBaseCameraGetting r = new DataBaseCameraGetting();
        r.setCmdId("Contrast");
        r.start(new ContrastGetCallback(this, r, callback));
    }

    @Override
    public void setContrast(CameraContrast contrast, DJICompletionCallback callback) {
        // Standard, Soft and Hard map to 0, -3 and 3; -1 works as the "no mapping" marker because
        // no valid value is -1. A null contrast throws NullPointerException at the switch, since
        // Java cannot switch on a null enum.
        int cc;
        switch (contrast) {
            case Standard:
                cc = 0;
                break;
            case Soft:
                cc = -3;
                break;
            case Hard:
                cc = 3;
                break;
            default:
                cc = -1;
                break;
        }
        if (cc == -1) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
            return;
        }
        DataBaseCameraSetting r = new DataBaseCameraSetting();
        r.setCmdId("Contrast");
        r.setValue(cc);
        r.setPackParam(0, 1);
        // Sent with the same pack parameters as the other Contrast-style setters; only completion
        // is reported back.
        r.start(new ReleaseCompletionReporter(this, callback));
    }

    @Override
    public void getDigitalFilter(DJICompletionCallbackWith<CameraDigitalFilter> callback) {
        DataBaseCameraGetting r = new DataBaseCameraGetting();
        r.setCmdId("DigitalFilter");
        r.start(new DigitalFilterListener(this, r, callback));
    }

    @Override
    public void setDigitalFilter(CameraDigitalFilter cameraDigitalFilter, DJICompletionCallback callback) {
        // Unknown is the only value rejected; every other filter is sent as its enum value, with
        // no pack-parameter call.
        if (cameraDigitalFilter == CameraDigitalFilter.Unknown) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
            return;
        }
        DataBaseCameraSetting r = new DataBaseCameraSetting();
        r.setCmdId("DigitalFilter");
        r.setValue(cameraDigitalFilter.value());
        r.start(new ResultForwarderTen(this, callback));
    }

    @Override
    public void getExposureCompensation(DJICompletionCallbackWith<CameraExposureCompensation> callback) {
        DataBaseCameraGetting r = new DataBaseCameraGetting();
        r.setCmdId("ExposureCompensation");
        r.start(new ExposureCompensationGetCallback(this, r, callback));
    }

    @Override
    public void setExposureCompensation(CameraExposureCompensation cameraExposureCompensation, DJICompletionCallback callback) {
        // Unknown is rejected; any other compensation is sent as its enum value through the
        // ExposureCompensation id.
        if (cameraExposureCompensation == CameraExposureCompensation.Unknown) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
            return;
        }
        DataBaseCameraSetting r = new DataBaseCameraSetting();
        r.setCmdId("ExposureCompensation");
        r.setValue(cameraExposureCompensation.value());
        r.setPackParam(0, 1);
        r.start(new CommandCompletionReporter(this, callback));
    }

    @Override
    public void getExposureMode(DJICompletionCallbackWith<CameraExposureMode> callback) {
        // Answers only from cached push data: if no shot parameters have been received (isGetted
        // is false), it reports CAMERA_PARAMETERS_GET_FAILED and does not query the camera.
        DataCameraGetPushShotParams pushShotParams = DataCameraGetPushShotParams.getInstance();
        if (pushShotParams.isGetted()) {
            CallbackDispatcher.postWithSuccess(callback, CameraExposureMode.find(pushShotParams.getExposureMode().value()));
        } else {
            CallbackDispatcher.postWithFailure(callback, DJICameraError.CAMERA_PARAMETERS_GET_FAILED);
        }
    }

    @Override
    public void setExposureMode(CameraExposureMode mode, DJICompletionCallback callback) {
        // Unknown is rejected; any other mode is sent as its enum value, and isShutterSpeedLocked
        // and the setters that check the mode see the change only after the next push.
        if (mode == CameraExposureMode.Unknown) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
            return;
        }
        DataCameraSetExposureMode.getInstance().setMode(mode.value()).start(new ActionCallbackFour(this, callback));
    }

    @Override
    public void getFileIndexMode(DJICompletionCallbackWith<CameraFileIndexMode> callback) {
        DataBaseCameraGetting r = new DataBaseCameraGetting();
        r.setCmdId("FileIndexMode");
        r.start(new FileIndexModeCallback(this, r, callback));
    }

    @Override
    public void setFileIndexMode(CameraFileIndexMode cameraFileIndexMode, DJICompletionCallback callback) {
        // Unknown is rejected; other modes go out as their enum value with no pack-parameter call.
        if (cameraFileIndexMode == CameraFileIndexMode.Unknown) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
            return;
        }
        DataBaseCameraSetting r = new DataBaseCameraSetting();
        r.setCmdId("FileIndexMode");
        r.setValue(cameraFileIndexMode.value());
        r.start(new ResultForwarderTwelve(this, callback));
    }

    @Override
    public void getHue(DJICompletionCallbackWith<Integer> callback) {
        DataBaseCameraGetting r = new DataBaseCameraGetting();
        // Hue is read through the Tonal id; the listener turns the reply into an Integer.
        r.setCmdId("Tonal");
        r.start(new ByteGetterListener(this, r, callback));
    }

    @Override
    public void setHue(int hue, DJICompletionCallback callback) {
        // Hue must be in -3..3 inclusive; for example 4 or -4 is rejected before any command is
        // built.
        if (hue < -3 || hue > 3) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
            return;
        }
        DataBaseCameraSetting r = new DataBaseCameraSetting();
        r.setCmdId("Tonal");
        r.setValue(hue);
        r.start(new ActionCompletionListener(this, callback));
    }

    @Override
    public void getISO(DJICompletionCallbackWith<CameraISO> callback) {
        DataCameraGetIso.getInstance().start(new IsoGetCallback(this, callback));
    }

    @Override
    public void setISO(CameraISO cameraISO, DJICompletionCallback callback) {
        TYPE type = TYPE.OTHER;
        // The public ISO value is looked up in the camera's ISO table; OTHER means it has no
        // camera equivalent and the request is rejected.
        DataCameraGetIso.TYPE cmdType = TYPE.find(cameraISO.value());
        if (cmdType == TYPE.OTHER) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
        } else if (DataCameraGetPushShotParams.getInstance().getExposureMode() == DataCameraSetExposureMode.ExposureMode.M && cmdType == TYPE.AUTO) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.CAMERA_CANNOT_SET_PARAMETERS_IN_THIS_STATE);
        } else {
            // A new command object is built per call, so the type set here belongs to this request
            // only.
            DataCameraSetIso iSO = new DataCameraSetIso();
            iSO.setFlag(true);
            iSO.setType(cmdType);
            iSO.start(new CompletionReporter(this, callback));
        }
    }

    @Override
    public void getMeteringMode(DJICompletionCallbackWith<CameraMeteringMode> callback) {
        DataBaseCameraGetting r = new DataBaseCameraGetting();
        r.setCmdId("Metering");
        r.start(new MeteringModeGetCallback(this, r, callback));
    }

    @Override
    public void setMeteringMode(CameraMeteringMode cameraMeteringMode, DJICompletionCallback callback) {
        // Compares numeric values rather than enum identity; this setter also names its command
        // through CmdSet.CameraCmd.SetMetering instead of a string id.
        if (cameraMeteringMode.value() == CameraMeteringMode.Unknown.value()) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
            return;
        }
        DataBaseCameraSetting r = new DataBaseCameraSetting();
        r.setCmd(CmdSet.CameraCmd.SetMetering);
        r.setValue(cameraMeteringMode.value());
        r.start(new ParamSetCompletionReporter(this, callback));
    }

    @Override
    public void getPhotoAEBParam(DJICompletionCallbackWith<CameraPhotoAEBParam> callback) {
        DataCameraGetAEBParams.getInstance().start(new AebParamListener(this, callback));
    }

    @Override
    public void setPhotoAEBParam(CameraPhotoAEBParam cameraPhotoAEBParam, DJICompletionCallback callback) {
        // A null parameter or a null callback is answered with COMMON_PARAM_ILLEGAL through
        // postCompletion, and no command is sent.
        if (cameraPhotoAEBParam == null || callback == null) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
            return;
        }
        // Offset and capture count are set by chained calls on the command before it starts.
        DataCameraSetAEBParams.getInstance().setExposureOffset(cameraPhotoAEBParam.exposureOffset).setCaptureCount(cameraPhotoAEBParam.captureCount).start(new DoneCompletionListener(this, callback));
    }

    @Override
    public void getPhotoBurstCount(DJICompletionCallbackWith<CameraPhotoBurstCount> callback) {
        DataBaseCameraGetting r = new DataBaseCameraGetting();
        r.setCmdId("Continuous");
        r.start(new PhotoBurstCountCallback(this, r, callback));
    }

    @Override
    public void setPhotoBurstCount(CameraPhotoBurstCount cameraPhotoBurstCount, DJICompletionCallback callback) {
        // No Unknown check here: every burst count is sent as its enum value.
        DataBaseCameraSetting r = new DataBaseCameraSetting();
        r.setCmdId("Continuous");
        r.setValue(cameraPhotoBurstCount.value());
        r.setPackParam(0, 1);
        r.start(new ActionCallbackTwo(this, callback));
    }

    @Override
    public void getPhotoFileFormat(DJICompletionCallbackWith<CameraPhotoFileFormat> callback) {
        DataBaseCameraGetting r = new DataBaseCameraGetting();
        r.setCmdId("ImageFormat");
        r.start(new PhotoFileFormatCallback(this, r, callback));
    }

    @Override
    public void setPhotoFileFormat(CameraPhotoFileFormat fileFormat, DJICompletionCallback callback) {
        // Unknown is rejected; any other format goes out through the ImageFormat id.
        if (fileFormat == CameraPhotoFileFormat.Unknown) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
            return;
        }
        DataBaseCameraSetting r = new DataBaseCameraSetting();
        r.setCmdId("ImageFormat");
        r.setValue(fileFormat.value());
        r.start(new ActionCallback(this, callback));
    }

    @Override
    public void getPhotoIntervalParam(DJICompletionCallbackWith<CameraPhotoIntervalParam> callback) {
        // Built from cached push data: capture count and period come from the last shot
        // parameters, and CAMERA_PARAMETERS_GET_FAILED is reported when none have been received.
        CameraPhotoIntervalParam param;
        DataCameraGetPushShotParams pushShotParams = DataCameraGetPushShotParams.getInstance();
        if (pushShotParams.isGetted()) {
            param = new CameraPhotoIntervalParam();
            param.captureCount = pushShotParams.getTimeParamsNum();
            param.timeIntervalInSeconds = pushShotParams.getTimeParamsPeriod();
            CallbackDispatcher.postWithSuccess(callback, param);
            return;
        }
        CallbackDispatcher.postWithFailure(callback, DJICameraError.CAMERA_PARAMETERS_GET_FAILED);
    }

    @Override
    public void setPhotoIntervalParam(CameraPhotoIntervalParam cameraPhotoIntervalParam, DJICompletionCallback callback) {
        // A null parameter or callback is rejected first; then isIntervalValid decides, and only
        // an accepted interval is sent with count, period and the Single time-parameter type.
        if (cameraPhotoIntervalParam == null || callback == null) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
        } else if (isIntervalValid(cameraPhotoIntervalParam.timeIntervalInSeconds)) {
            DataCameraSetTimeParams.getInstance().setCount(cameraPhotoIntervalParam.captureCount).setPeriod(cameraPhotoIntervalParam.timeIntervalInSeconds).setType(DataCameraSetTimeParams.TimeParamsType.Single).start(new ActionCallbackThree(this, callback));
        } else {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
        }
    }

    @Override
    public void getPhotoQuality(DJICompletionCallbackWith<CameraPhotoQuality> callback) {
        DataBaseCameraGetting r = new DataBaseCameraGetting();
        r.setCmdId("ImageQuality");
        r.start(new PhotoQualityCallback(this, r, callback));
    }

    @Override
    public void setPhotoQuality(CameraPhotoQuality quality, DJICompletionCallback callback) {
        // Unknown is rejected; any other quality goes out through the ImageQuality id.
        if (quality == CameraPhotoQuality.Unknown) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
            return;
        }
        DataBaseCameraSetting r = new DataBaseCameraSetting();
        r.setCmdId("ImageQuality");
        r.setValue(quality.value());
        r.start(new ResultForwarderSixteen(this, callback));
    }

    @Override
    public void getPhotoQuickViewDuration(DJICompletionCallbackWith<Integer> callback) {
        DataCameraGetQuickPlayBack.getInstance().start(new QuickPlayBackTimeListener(this, callback));
    }

    @Override
    public void setPhotoQuickViewDuration(int duration, DJICompletionCallback callback) {
        // The support check comes first, so an unsupported camera gets COMMON_UNSUPPORTED even for
        // an out-of-range duration.
        if (isPhotoQuickViewSupported()) {
            // Durations must be 0..10 inclusive, so the value fits in the single byte it is sent
            // as.
            if (duration < 0 || duration > 10) {
                CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
                return;
            }
            DataCameraSetQuickPlayBack quickPlayBack = DataCameraSetQuickPlayBack.getInstance();
            quickPlayBack.setTime(BytesUtil.getByte(duration));
            // 0 turns quick view off while still sending time 0; any other value turns it on, for
            // example 3 sends time 3 with enabled set to true.
            if (duration == 0) {
                quickPlayBack.setEnabled(false);
            } else {
                quickPlayBack.setEnabled(true);
            }
            quickPlayBack.start(new DoneListener(this, callback));
            return;
        }
        CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getPhotoRatio(DJICompletionCallbackWith<CameraPhotoAspectRatio> callback) {
        DataCameraGetImageSize.getInstance().start(new PhotoAspectRatioCallback(this, callback));
    }

    @Override
    public void setPhotoRatio(CameraPhotoAspectRatio cameraPhotoAspectRatio, DJICompletionCallback callback) {
        // The size type is always DEFAULT; only the 4:3 and 16:9 ratios have camera values, and
        // every other ratio, null included, stays OTHER and is rejected.
        SizeType sizeType = SizeType.DEFAULT;
        RatioType ratioType = RatioType.OTHER;
        if (cameraPhotoAspectRatio == CameraPhotoAspectRatio.AspectRatio_4_3) {
            ratioType = RatioType.R_4_3;
        } else if (cameraPhotoAspectRatio == CameraPhotoAspectRatio.AspectRatio_16_9) {
            ratioType = RatioType.R_16_9;
        }
        if (ratioType == RatioType.OTHER) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
            return;
        }
        DataCameraSetImageSize.getInstance().setSizeType(sizeType).setRatioType(ratioType).start(new ResultForwarderFifteen(this, callback));
    }

    @Override
    public void getSaturation(DJICompletionCallbackWith<Integer> callback) {
        DataBaseCameraGetting r = new DataBaseCameraGetting();
        r.setCmdId("Saturation");
        // Saturation is read through its own id; the listener returns the value as an Integer.
        r.start(new ByteValueListener(this, r, callback));
    }

    @Override
    public void setSaturation(int saturation, DJICompletionCallback callback) {
        // Same -3..3 inclusive range as hue; the value is sent unchanged.
        if (saturation < -3 || saturation > 3) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
            return;
        }
        DataBaseCameraSetting r = new DataBaseCameraSetting();
        r.setCmdId("Saturation");
        r.setValue(saturation);
        r.start(new VoidCompletionListener(this, callback));
    }

    @Override
    public void getSharpness(DJICompletionCallbackWith<CameraSharpness> callback) {
        DataBaseCameraGetting r = new DataBaseCameraGetting();
        // Sharpness uses the Sharpe id for both reading and writing.
        r.setCmdId("Sharpe");
        r.start(new SharpnessGetCallback(this, r, callback));
    }

    @Override
    public void setSharpness(CameraSharpness sharpness, DJICompletionCallback callback) {
        // Same mapping as setContrast: Standard 0, Soft -3, Hard 3, with -1 marking anything else.
        int ss;
        switch (sharpness) {
            case Standard:
                ss = 0;
                break;
            case Soft:
                ss = -3;
                break;
            case Hard:
                ss = 3;
                break;
            default:
                ss = -1;
                break;
        }
        if (ss == -1) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
            return;
        }
        DataBaseCameraSetting r = new DataBaseCameraSetting();
        r.setCmdId("Sharpe");
        r.setValue(ss);
        r.setPackParam(0, 1);
        r.start(new TimedSetCompletionReporter(this, callback));
    }

    @Override
    public void getShutterSpeed(DJICompletionCallbackWith<CameraShutterSpeed> callback) {
        // A missing callback is answered with a failure instead of starting the query.
        if (callback == null) {
            CallbackDispatcher.postWithFailure(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
        } else {
            DataCameraGetShutterSpeed.getInstance().start(new ShutterSpeedGetCallback(this, callback));
        }
    }

    @Override
    public void setShutterSpeed(CameraShutterSpeed cameraShutterSpeed, DJICompletionCallback callback) {
        // Each speed is sent as three values: an integer part in denominator, the decimal digits
        // in molecular, and isReciprocal set to 1 when the speed is one over that number. For
        // example 1/12.5 becomes 12, 5, 1; 1/1.67 becomes 1, 67, 1; 2.5 becomes 2, 5, 0; 3.2
        // becomes 3, 2, 0.
        int denominator;
        int molecular;
        int isReciprocal;
        // A null speed or callback is rejected first; next, a shutter locked by the exposure mode
        // gets CAMERA_CANNOT_SET_PARAMETERS_IN_THIS_STATE before the speed is mapped.
        if (cameraShutterSpeed == null || callback == null) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
        } else if (isShutterSpeedLocked()) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.CAMERA_CANNOT_SET_PARAMETERS_IN_THIS_STATE);
        } else {
            if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_8000) {
                denominator = 8000;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_6400) {
                denominator = 6400;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_5000) {
                denominator = 5000;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_4000) {
                denominator = 4000;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_3200) {
                denominator = 3200;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_2500) {
                denominator = 2500;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_2000) {
                denominator = 2000;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_1600) {
                denominator = 1600;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_1250) {
                denominator = 1250;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_1000) {
                denominator = 1000;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_800) {
                denominator = 800;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_640) {
                denominator = 640;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_500) {
                denominator = 500;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_400) {
                denominator = 400;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_320) {
                denominator = 320;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_240) {
                denominator = 240;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_200) {
                denominator = 200;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_160) {
                denominator = 160;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_120) {
                denominator = 120;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_100) {
                denominator = 100;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_80) {
                denominator = 80;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_60) {
                denominator = 60;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_50) {
                denominator = 50;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_40) {
                denominator = 40;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_30) {
                denominator = 30;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_25) {
                denominator = 25;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_20) {
                denominator = 20;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_15) {
                denominator = 15;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_12p5) {
                denominator = 12;
                molecular = 5;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_10) {
                denominator = 10;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_8) {
                denominator = 8;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_6p25) {
                denominator = 6;
                molecular = 25;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_5) {
                denominator = 5;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_4) {
                denominator = 4;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_3) {
                denominator = 3;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_2p5) {
                denominator = 2;
                molecular = 5;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_2) {
                denominator = 2;
                molecular = 0;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_1p67) {
                denominator = 1;
                molecular = 67;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1_1p25) {
                denominator = 1;
                molecular = 25;
                isReciprocal = 1;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1p0) {
                // From 1 second upward the speed is a whole duration, so isReciprocal is 0; 1.0
                // becomes 1, 0, 0.
                denominator = 1;
                molecular = 0;
                isReciprocal = 0;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1p3) {
                denominator = 1;
                molecular = 3;
                isReciprocal = 0;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed1p6) {
                denominator = 1;
                molecular = 6;
                isReciprocal = 0;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed2p0) {
                denominator = 2;
                molecular = 0;
                isReciprocal = 0;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed2p5) {
                denominator = 2;
                molecular = 5;
                isReciprocal = 0;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed3p0) {
                denominator = 3;
                molecular = 0;
                isReciprocal = 0;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed3p2) {
                denominator = 3;
                molecular = 2;
                isReciprocal = 0;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed4p0) {
                denominator = 4;
                molecular = 0;
                isReciprocal = 0;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed5p0) {
                denominator = 5;
                molecular = 0;
                isReciprocal = 0;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed6p0) {
                denominator = 6;
                molecular = 0;
                isReciprocal = 0;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed7p0) {
                denominator = 7;
                molecular = 0;
                isReciprocal = 0;
            } else if (cameraShutterSpeed == CameraShutterSpeed.ShutterSpeed8p0) {
                denominator = 8;
                molecular = 0;
                isReciprocal = 0;
            } else {
                // Any speed not listed above gets -1 in all three values.
                denominator = -1;
                molecular = -1;
                isReciprocal = -1;
            }
            // Any -1 means the speed had no mapping; otherwise the reciprocal flag is passed as a
            // boolean along with the integer and decimal parts.
            if (isReciprocal == -1 || denominator == -1 || molecular == -1) {
                CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
            } else if (isReciprocal == 1) {
                DataCameraSetShutterSpeed.getInstance().setSpeed(true, denominator, molecular).start(new AckCompletionReporter(this, callback));
            } else {
                DataCameraSetShutterSpeed.getInstance().setSpeed(false, denominator, molecular).start(new AckCompletionReporter(this, callback));
            }
        }
    }

    @Override
    public void getSpotMeteringAreaRowIndexAndColIndex(DJICompletionCallbackWithTwoParam<Integer, Integer> callback) {
        DataBaseCameraGetting r = new DataBaseCameraGetting();
        r.setCmdId("MeteringArea");
        // The listener delivers the metering area as two Integers through the two-parameter
        // callback.
        r.start(new YearMonthListener(this, r, callback));
    }

    @Override
    public void setSpotMeteringAreaRowIndexAndColIndex(int rowIndex, int columnIndex, DJICompletionCallback callback) {
        // The AE lock check comes first, so a locked camera refuses even valid indices. Rows must
        // be 0..7 and columns 0..11; for example row 2, column 5 gives 2 * 12 + 5 = 29, and the
        // largest index is 7 * 12 + 11 = 95.
        if (DataCameraGetPushShotParams.getInstance().isAELock()) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.CAMERA_CANNOT_SET_PARAMETERS_IN_THIS_STATE);
        } else if (rowIndex < 0 || rowIndex > 7) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
        } else if (columnIndex < 0 || columnIndex > 11) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
        } else {
            // row-major index into an 8 x 12 grid
            DataCameraSetMeteringArea.getInstance().setIndex((rowIndex * 12) + columnIndex).start(new NoResultListener(this, callback));
        }
    }

    @Override
    public void getVideoFileFormat(DJICompletionCallbackWith<CameraVideoFileFormat> callback) {
        DataBaseCameraGetting r = new DataBaseCameraGetting();
        r.setCmdId("VideoStoreFormat");
        r.start(new VideoFileFormatCallback(this, r, callback));
    }

    @Override
    public void setVideoFileFormat(CameraVideoFileFormat fileFormat, DJICompletionCallback callback) {
        // Unknown is rejected; any other format goes out through the VideoStoreFormat id.
        if (fileFormat == CameraVideoFileFormat.Unknown) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
            return;
        }
        DataBaseCameraSetting r = new DataBaseCameraSetting();
        r.setCmdId("VideoStoreFormat");
        r.setValue(fileFormat.value());
        r.start(new ResultForwarderFourteen(this, callback));
    }

    @Override
    public void getVideoResolutionAndFrameRate(DJICompletionCallbackWithTwoParam<CameraVideoResolution, CameraVideoFrameRate> callback) {
        // The listener splits the video format reply into a resolution and a frame rate.
        DataCameraGetVideoFormat.getInstance().start(new VideoResolutionCallback(this, callback));
    }

    @Override
    public void setVideoResolutionAndFrameRate(CameraVideoResolution resolution, CameraVideoFrameRate videoFrameRate, DJICompletionCallback callback) {
        // 3840x2160 at 60 fps is refused as COMMON_UNSUPPORTED before any mapping, even though
        // each value maps on its own.
        if (resolution == CameraVideoResolution.Resolution_3840x2160 && videoFrameRate == CameraVideoFrameRate.FrameRate_60fps) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_UNSUPPORTED);
            return;
        }
        int resolutionV;
        int frameRateV;
        // Resolutions map to 4, 10, 22, 16 and 24 and frame rates to 1 through 7; -1 marks an
        // unmapped value. For example 1920x1080 at 30 fps is sent as resolution 10 and frame rate
        // 3.
        switch (resolution) {
            case Resolution_1280x720:
                resolutionV = 4;
                break;
            case Resolution_1920x1080:
                resolutionV = 10;
                break;
            case Resolution_4096x2160:
                resolutionV = 22;
                break;
            case Resolution_3840x2160:
                resolutionV = 16;
                break;
            case Resolution_2704X1520:
                resolutionV = 24;
                break;
            default:
                resolutionV = -1;
                break;
        }
        switch (videoFrameRate) {
            case FrameRate_24fps:
                frameRateV = 1;
                break;
            case FrameRate_25fps:
                frameRateV = 2;
                break;
            case FrameRate_30fps:
                frameRateV = 3;
                break;
            case FrameRate_48fps:
                frameRateV = 4;
                break;
            case FrameRate_50fps:
                frameRateV = 5;
                break;
            case FrameRate_60fps:
                frameRateV = 6;
                break;
            case FrameRate_120fps:
                frameRateV = 7;
                break;
            default:
                frameRateV = -1;
                break;
        }
        if (resolutionV == -1 || frameRateV == -1) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
            return;
        }
        DataCameraSetVideoFormat r = new DataCameraSetVideoFormat();
        // A new command is reset before its fields are set, and the extra parameter is always 0.
        r.reset();
        r.setResolution(resolutionV);
        r.setFrameRate(frameRateV);
        r.setExtraParam(0);
        r.start(new ResultForwarderThirteen(this, callback));
    }

    @Override
    public void getVideoStandard(DJICompletionCallbackWith<CameraVideoStandard> callback) {
        // Answered from the cached video standard; a value that maps to Unknown is reported as
        // CAMERA_PARAMETERS_GET_FAILED.
        CameraVideoStandard standard = CameraVideoStandard.find(DataCameraGetPushShotParams.getInstance().getVideoStandard());
        if (standard == CameraVideoStandard.Unknown) {
            CallbackDispatcher.postWithFailure(callback, DJICameraError.CAMERA_PARAMETERS_GET_FAILED);
        } else {
            CallbackDispatcher.postWithSuccess(callback, standard);
        }
    }

    @Override
    public void setVideoStandard(CameraVideoStandard cameraVideoStandard, DJICompletionCallback callback) {
        // Needs a live service connection; without one it fails with CAMERA_CONNECTION_NOT_OK
        // before the standard is checked.
        if (!ServiceManager.getInstance().isConnected()) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.CAMERA_CONNECTION_NOT_OK);
        } else if (cameraVideoStandard == CameraVideoStandard.Unknown) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
        } else {
            DataBaseCameraSetting r = new DataBaseCameraSetting();
            r.setCmdId("Standard");
            r.setValue(cameraVideoStandard.value());
            // The command is started with no callback, so its result is not used here.
            r.start((DataCallback) null);
            // The caller's callback goes to VideoStandardCheckTask, which runs on the main thread
            // 1000 ms later with the requested standard.
            this.mainHandler.postDelayed(new VideoStandardCheckTask(this, cameraVideoStandard, callback), 1000L);
        }
    }

    @Override
    public void setWhiteBalanceAndColorTemperature(CameraWhiteBalance whiteBalance, int colorTemperatureInKelvin, DJICompletionCallback callback) {
        // Unknown is rejected. CustomColorTemperature needs a temperature in 20..100 inclusive,
        // while preset modes accept any temperature because it is not sent.
        if (whiteBalance == CameraWhiteBalance.Unknown) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
        } else if (CameraWhiteBalance.CustomColorTemperature != whiteBalance || (colorTemperatureInKelvin >= 20 && colorTemperatureInKelvin <= 100)) {
            DataCameraSetWhiteBalance r = new DataCameraSetWhiteBalance();
            // Custom sends type 6 with the given temperature, for example 55 gives type 6 and
            // temperature 55; a preset sends its own enum value with temperature 0. A custom
            // temperature of 150 falls to the else branch below.
            if (CameraWhiteBalance.CustomColorTemperature == whiteBalance) {
                r.reset();
                r.setType(6);
                r.setColorTemperature(colorTemperatureInKelvin);
            } else {
                r.reset();
                r.setType(whiteBalance.value());
                r.setColorTemperature(0);
            }
            r.start(new ModeSetCompletionReporter(this, callback));
        } else {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
        }
    }

    @Override
    public void getWhiteBalanceAndColorTemperature(DJICompletionCallbackWithTwoParam<CameraWhiteBalance, Integer> callback) {
        // Both the white balance and the temperature come from one query; the listener passes them
        // to the two-parameter callback.
        DataCameraGetWhiteBalance.getInstance().start(new WhiteBalanceGetCallback(this, callback));
    }

    @Override
    public boolean isConnected() {
        // Reads a static flag kept by ConnectivityUtil, without contacting the camera.
        return ConnectivityUtil.isCameraConnected;
    }

    @Override
    public boolean isMediaDownloadModeSupported() {
        // Base cameras do not support media download mode, so setCameraMode rejects MediaDownload
        // unless a subclass returns true.
        return false;
    }

    @Override
    public boolean isPlaybackSupported() {
        // Base cameras do not support playback, so setCameraMode rejects Playback unless a
        // subclass returns true.
        return false;
    }

    @Override
    public void loadFactorySettings(DJICompletionCallback callback) {
        DataCameraLoadParams loadParams = DataCameraLoadParams.getInstance();
        // Factory settings load the DEFAULT user slot.
        loadParams.setMode(USER.DEFAULT);
        loadParams.start(new FinishCompletionListener(this, callback));
    }

    @Override
    public void loadSettingsFrom(CameraCustomSettings customSettings, DJICompletionCallback callback) {
        DataCameraLoadParams loadParams = DataCameraLoadParams.getInstance();
        // The custom-settings value is looked up in the camera's USER table, which picks the slot
        // to load.
        loadParams.setMode(USER.find(customSettings.value()));
        loadParams.start(new CompletionOnlyListener(this, callback));
    }

    @Override
    public void saveSettingsTo(CameraCustomSettings customSettings, DJICompletionCallback callback) {
        // Unknown has no slot and is rejected; other values pick their slot through USER.find.
        if (CameraCustomSettings.Unknown == customSettings) {
            CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
            return;
        }
        DataCameraSaveParams saveParams = DataCameraSaveParams.getInstance();
        saveParams.setMode(USER.find(customSettings.value()));
        saveParams.start(new ResultOnlyListener(this, callback));
    }

    @Override
    public void setDJIUpdateCameraSDCardStateCallBack(CameraUpdatedSDCardStateCallback callback) {
        // Setting a callback replays the cached state info at once on the caller's thread, so the
        // caller gets a current update without waiting for the next push; null clears the
        // callback.
        sdCardStateCallback = callback;
        if (sdCardStateCallback != null) {
            onEventBackgroundThread(DataCameraGetPushStateInfo.getInstance());
        }
    }

    @Override
    public void setDJICameraUpdatedSystemStateCallback(CameraUpdatedSystemStateCallback callback) {
        // Same replay as the SD-card setter; both feed from the same state-info handler, which
        // updates whichever callbacks are set.
        systemStateCallback = callback;
        if (systemStateCallback != null) {
            onEventBackgroundThread(DataCameraGetPushStateInfo.getInstance());
        }
    }

    @Override
    public void setDJICameraGeneratedNewMediaFileCallback(CameraGeneratedNewMediaFileCallback callback) {
        // A null argument is ignored, so it does not clear a callback that is already set.
        if (callback != null) {
            newMediaFileCallback = callback;
        }
    }

    @Override
    public DJIMediaManager getMediaManager() {
        // Base cameras offer no media manager.
        return null;
    }

    @Override
    public DJIPlaybackManager getPlayback() {
        // Base cameras offer no playback manager.
        return null;
    }

    @Override
    public void setCameraUpdatedCurrentExposureValuesCallback(CameraUpdatedCurrentExposureValuesCallback callback) {
        // A null argument is ignored. A non-null callback first gets a replay of the cached shot
        // parameters, which posts the exposure values, and then CallbackResultRunnable is posted.
        if (callback != null) {
            exposureValuesCallback = callback;
            onEventBackgroundThread(DataCameraGetPushShotParams.getInstance());
            CallbackDispatcher.post(new CallbackResultRunnable(this));
        }
    }

    @Override
    public void setDJICameraGeneratedTimeLapsePreviewCallback(CameraGeneratedTimeLapsePreviewCallback callback) {
        // Unlike the other setters, null is stored here and turns time-lapse previews off.
        timeLapsePreviewCallback = callback;
    }

    /**
     * Called by EventBus on a background thread for each pushed state info, and directly by the
     * two state-callback setters on the caller's thread. The camera type is updated before
     * anything else, so isFC550Camera reflects this push from here on.
     */
    public void onEventBackgroundThread(DataCameraGetPushStateInfo info) {
        CameraType type = info.getCameraType();
        if (type != cameraType) {
            cameraType = type;
        }
        if (sdCardStateCallback != null) {
            if (sdCardState != null) {
                // Several flags can be true at once. hasError covers Invalid, Illegal and Unknow;
                // Illegal also sets invalidFormat; formatted is true for every state except
                // Unformat; valid is true for every state except Invalid. For example Illegal
                // gives hasError, invalidFormat, formatted and valid all true.
                boolean isInitializing = info.getSDCardState() == SDCardState.Initialzing;
                boolean sdHasError = info.getSDCardState() == SDCardState.Invalid || info.getSDCardState() == SDCardState.Illegal || info.getSDCardState() == SDCardState.Unknow;
                boolean sdIsWriteProtected = info.getSDCardState() == SDCardState.WriteProtection;
                boolean sdHasInvalidFormat = info.getSDCardState() == SDCardState.Illegal;
                boolean sdIsFormatted = info.getSDCardState() != SDCardState.Unformat;
                boolean sdIsFormatting = info.getSDCardState() == SDCardState.Formating;
                boolean sdIsFull = info.getSDCardState() == SDCardState.Full;
                boolean sdIsValid = info.getSDCardState() != SDCardState.Invalid;
                boolean isInserted = info.getSDCardInsertState();
                int totalSpaceInMegaBytes = info.getSDCardTotalSize();
                int remainingSpaceInMegaBytes = info.getSDCardFreeSize();
                long availableCaptureCount = info.getRemainedShots();
                int availableRecordingTime = info.getRemainedTime();
                sdCardState.setIsInitializing(isInitializing);
                sdCardState.setHasError(sdHasError);
                sdCardState.setReadOnly(sdIsWriteProtected);
                sdCardState.setInvalidFormat(sdHasInvalidFormat);
                sdCardState.setFormated(sdIsFormatted);
                sdCardState.setFormating(sdIsFormatting);
                sdCardState.setFull(sdIsFull);
                sdCardState.setValid(sdIsValid);
                sdCardState.setInserted(isInserted);
                sdCardState.totalSpaceInMegaBytes(totalSpaceInMegaBytes);
                sdCardState.remainingSpaceInMegaBytes(remainingSpaceInMegaBytes);
                sdCardState.setAvailableCaptureCount(availableCaptureCount);
                sdCardState.setAvailableRecordingTime(availableRecordingTime);
                // Posted only after every field is set, so the task sees the whole update from
                // this push.
                CallbackDispatcher.post(new SDCardStateDispatchTask(this));
            }
        }
        if (systemStateCallback != null && systemState != null) {
            boolean isShootingIntervalPhoto = info.getIsTimePhotoing();
            // Burst shooting is PhotoState Multiple; recording counts as true for both STARTING
            // and START.
            boolean isShootingBurstPhotos = info.getPhotoState() == PhotoState.Multiple;
            boolean isShootingSinglePhoto = info.getPhotoState() == PhotoState.Single;
            boolean isRecording = info.getRecordState() == RecordType.STARTING || info.getRecordState() == RecordType.START;
            boolean isCameraOverHeated = info.getHotState();
            boolean isCameraInError = info.getSensorState();
            boolean isUSBMode = info.getUsbState();
            int currentVideoRecordTime = info.getVideoRecordTime();
            boolean isStoring = info.getIsStoring();
            systemState.setShootingIntervalPhoto(isShootingIntervalPhoto);
            systemState.setShootingBurstPhotos(isShootingBurstPhotos);
            systemState.setShootingSinglePhoto(isShootingSinglePhoto);
            systemState.setRecording(isRecording);
            systemState.setCameraOverHeated(isCameraOverHeated);
            systemState.setCameraError(isCameraInError);
            systemState.setUSBMode(isUSBMode);
            systemState.setCurrentVideoRecordingTimeInSeconds(currentVideoRecordTime);
            // map the camera's mode values 6 and 7 onto CameraMode values 3 and 4
            int mode = info.getMode().value();
            if (mode == 6) {
                mode = 3;
            } else if (mode == 7) {
                mode = 4;
            }
            // Mode values other than 6 and 7 go to CameraMode.find unchanged.
            systemState.setCameraMode(CameraMode.find(mode));
            systemState.setPhotoStoring(isStoring);
            // Posted after all system fields are set; the raw-photo flag is set separately by the
            // shot-parameter handler.
            CallbackDispatcher.post(new ModuleResultDispatchTask(this));
        }
    }

    /**
     * Called by EventBus on a background thread for each pushed shot-parameter set, and directly
     * by setCameraUpdatedCurrentExposureValuesCallback. Any image format other than 1 counts as
     * shooting raw.
     */
    public void onEventBackgroundThread(DataCameraGetPushShotParams pushShotParams) {
        boolean isShootingRawPhoto;
        if (pushShotParams.getImageFormat() == 1) {
            isShootingRawPhoto = false;
        } else {
            isShootingRawPhoto = true;
        }
        // The raw flag reaches the system state only while a system-state callback is set and
        // destroy has not cleared the state.
        if (!(systemStateCallback == null || systemState == null)) {
            systemState.setShootingRawPhoto(isShootingRawPhoto);
            CallbackDispatcher.post(new ResultDispatcher(this));
        }
        if (!(exposureValuesCallback == null || exposureParameters == null)) {
            // The exposure values come from the pushed Rel values and are turned into public enums
            // by CameraSettingsConverter before being stored.
            CameraISO iso = CameraSettingsConverter.isoOf(pushShotParams.getRelISO());
            CameraExposureCompensation ev = CameraSettingsConverter.exposureCompensationOf(pushShotParams.getRelExposureCompensation());
            CameraAperture aperture = CameraSettingsConverter.currentAperture(pushShotParams.getRealApertureSize());
            // Passes the reciprocal flag, the shutter value and its decimal part, the same three
            // pieces that setShutterSpeed sends.
            CameraShutterSpeed shutterSpeed = CameraSettingsConverter.shutterSpeedOf(pushShotParams.isRelReciprocal(), pushShotParams.getRelShutter(), pushShotParams.getRelShutterSpeedDecimal());
            exposureParameters.setISO(iso);
            exposureParameters.setExposureCompensation(ev);
            exposureParameters.setAperture(aperture);
            exposureParameters.setShutterSpeed(shutterSpeed);
            // Posted after all four exposure values are stored in the shared object.
            CallbackDispatcher.post(new ResultDispatchTask(this));
        }
    }

    /**
     * Called for each pushed recording name; every push is logged at error level before any checks
     * run.
     */
    public void onEventBackgroundThread(DataCameraGetPushRecordingName pushRecordingName) {
        Log.e(LOG_TAG, "DataCameraGetPushRecordingName media type: " + pushRecordingName.getFileType());
        Log.e(LOG_TAG, "DataCameraGetPushRecordingName index: " + pushRecordingName.getIndex());
        Log.e(LOG_TAG, "DataCameraGetPushRecordingName length: " + pushRecordingName.getSize());
        Log.e(LOG_TAG, "DataCameraGetPushRecordingName time: " + pushRecordingName.getTime());
        Log.e(LOG_TAG, "DataCameraGetPushRecordingName getTimeParamsType: " + DataCameraGetPushShotParams.getInstance().getTimeParamsType());
        // Runs only while a new-media callback is set.
        if (!(currentMedia == null || newMediaFileCallback == null)) {
            boolean shouldNotify;
            // Taken together, this and the next step notify in every case except one: state-info
            // version at least 4, time-parameter type 2, and interval shooting active. For
            // example, with interval shooting off, the result is always a notification.
            if (DataCameraGetPushStateInfo.getInstance().getVerstion() >= 4 && DataCameraGetPushShotParams.getInstance().getTimeParamsType() == 2) {
                shouldNotify = true;
            } else {
                shouldNotify = false;
            }
            if (!shouldNotify && DataCameraGetPushStateInfo.getInstance().getIsTimePhotoing()) {
                shouldNotify = true;
            } else if (!DataCameraGetPushStateInfo.getInstance().getIsTimePhotoing()) {
                shouldNotify = true;
            } else {
                shouldNotify = false;
            }
            if (shouldNotify) {
                // The shared currentMedia is overwritten with size, index, time and file type, and
                // then ResultDispatchRunnable is posted.
                currentMedia.fileSize = pushRecordingName.getSize();
                currentMedia.mId = pushRecordingName.getIndex();
                currentMedia.parseTime(pushRecordingName.getTime());
                currentMedia.mFileType = MediaType.find(pushRecordingName.getFileType());
                CallbackDispatcher.post(new ResultDispatchRunnable(this));
            }
        }
        // A time-lapse preview needs all five: a callback set, interval shooting active, file type
        // 0, isTimeLapseSupported true, and state-info version at least 4.
        if (timeLapsePreviewCallback != null && DataCameraGetPushStateInfo.getInstance().getIsTimePhotoing() && pushRecordingName.getFileType() == 0 && isTimeLapseSupported() && DataCameraGetPushStateInfo.getInstance().getVerstion() >= 4) {
            this.timelapseMedia.mId = pushRecordingName.getIndex();
            this.timelapseMedia.parseTime(pushRecordingName.getTime());
            // The sub-index is reset to 0 for each preview.
            this.timelapseMedia.mSubIndex = 0;
            this.timelapseMedia.mFileType = MediaType.find(pushRecordingName.getFileType());
            this.timelapseMedia.fileSize = pushRecordingName.getSize();
            // A fetch starts only when the index changes, so repeated pushes for one file fetch
            // once; for example indices 12, 12, 13 fetch for 12 and 13.
            if (pushRecordingName.getIndex() != this.lastTimelapseIndex) {
                this.lastTimelapseIndex = pushRecordingName.getIndex();
                synchronized (this) {
                    // The fetch is started while holding this instance's lock, and
                    // CameraDownloadBitmapListener receives the result.
                    this.timelapseMedia.fetchTimelapsePreviewImage(new CameraDownloadBitmapListener(this));
                }
            }
        }
    }
}
