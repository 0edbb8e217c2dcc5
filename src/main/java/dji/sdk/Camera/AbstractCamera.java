/*
 * Implements a camera component whose lens settings are read from shared pushed-status models and
 * changed by starting one-off command objects. Getters read the latest pushed values and post them
 * to the caller through CallbackDispatcher. The aperture and focus-ring setters first check the
 * value against ranges cached in static fields, then start a command whose result a small callback
 * class passes back. Lens names come from per-mount tables that are built on first lookup and
 * cached in lensNamesByMount. Pushed lens updates flow through onEventBackgroundThread into the
 * static lensState and out to the single registered lensStateCallback.
 */
package dji.sdk.Camera;

import android.util.SparseArray;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.config.P3.CameraCommand;
import dji.midware.data.model.P3.DataCameraGetPushShotInfo;
import dji.midware.data.model.P3.DataCameraGetPushShotInfo.ShotFocusMode;
import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.midware.data.model.P3.DataCameraGetShotInfo;
import dji.midware.data.model.P3.DataCameraSetAperture;
import dji.midware.data.model.P3.DataCameraSetFocusAssistant;
import dji.midware.data.model.P3.DataCameraSetFocusStroke;
import dji.midware.data.model.P3.DataCameraSetFocusTarget;
import dji.midware.data.model.P3.DataCameraSetParam;
import dji.sdk.Camera.DJICamera.CameraLensState;
import dji.sdk.Camera.DJICamera.CameraUpdatedLensStateCallback;
import dji.sdk.Camera.DJICameraSettingsDef.CameraAperture;
import dji.sdk.Camera.DJICameraSettingsDef.CameraLensFocusMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraLensFocusStatus;
import dji.sdk.Camera.DJICameraSettingsDef.CameraLensType;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWithTwoParam;
import dji.sdk.base.DJICameraError;

import java.util.EnumMap;
import java.util.HashMap;

public class AbstractCamera extends CameraBase {
    /**
     * Member ids the camera reports for each lens mount family; lookupLensName compares the
     * reported member id against these to choose a name table.
     */
    private static final int MOUNT_LUMIX = 2;
    private static final int MOUNT_LEICA = 3;
    private static final int MOUNT_MFT = 8;
    private static final int MOUNT_PIXPRO = 7;
    private static final int MOUNT_REFLEX = 6;
    private static final int MOUNT_SIGMA = 1;
    private static final int MOUNT_ZUIKO = 0;
    private static final int MOUNT_ZUIKO_14_150 = 5;
    /**
     * Cache of name tables keyed by member id. Each table builder stores its result here, so later
     * lookups skip rebuilding it. It is static, so every instance shares it.
     */
    private static final SparseArray<SparseArray<String>> lensNamesByMount = new SparseArray();
    private static final String TAG = "X5Camera";
    /**
     * Returned by lookupLensName whenever no table or no entry matches.
     */
    private static final String unknownName = "Unknown";
    private static final String unknownValue = "Unknown";
    /**
     * Range bounds shared by all instances, with -1 meaning not yet read from the pushed shot
     * info.
     */
    private static int maxAperture = -1;
    private static int maxFocusStroke = -1;
    private static int minAperture = -1;
    private static int minFocusStroke = -1;
    /**
     * Static lens state shared by all instances; onEventBackgroundThread overwrites it in place,
     * and the notifier runnables hand it to lensStateCallback.
     */
    static CameraLensState lensState = new CameraLensState();
    /**
     * Only one listener is held at a time; registering a new one replaces the old.
     */
    static CameraUpdatedLensStateCallback lensStateCallback = null;
    /**
     * Two-way aperture mapping from CameraSettingsConverter: codes reported by the camera map back
     * to enum values, and enum values map to the short codes sent in commands.
     */
    private HashMap<Integer, CameraAperture> apertureByCode;
    private EnumMap<CameraAperture, Short> apertureCodes;

    public AbstractCamera() {
        this.mPlayback = new DJIPlaybackManager();
        this.apertureCodes = CameraSettingsConverter.apertureShortCodes();
        this.apertureByCode = CameraSettingsConverter.apertureByCode();
    }

    // Model id in the upper 16 bits, hardware version in the lower 16 bits
    private static int packLensKey(int modelId, int hardVersion) {
        // For example, (4101, 4096) gives 4101 * 65536 + 4096 = 268767232. The OR acts as addition
        // only while hardVersion fits in 16 bits; larger values would mix into the model bits.
        return (modelId << 16) | hardVersion;
    }

    /**
     * Resolves a lens name from member, model and hardware ids. It uses the cached table for the
     * member id, builds that table on a cache miss, and then looks up the packed key. It returns
     * unknownName when the member id matches no mount or the key is absent, so it never returns
     * null or an empty string.
     */
    static String lookupLensName(int memberId, int modelId, int hardVersion) {
        SparseArray<String> lenses = (SparseArray) lensNamesByMount.get(memberId);
        // On a miss, the matching builder both returns the table and caches it, so later calls for
        // that member id take the cached path.
        if (lenses == null) {
            if (MOUNT_MFT == memberId) {
                lenses = mftLenses();
            } else if (MOUNT_PIXPRO == memberId) {
                lenses = pixproLenses();
            } else if (MOUNT_REFLEX == memberId) {
                lenses = reflexLenses();
            } else if (MOUNT_ZUIKO_14_150 == memberId) {
                lenses = lens14150Lenses();
            } else if (MOUNT_LEICA == memberId) {
                lenses = leicaLenses();
            } else if (MOUNT_LUMIX == memberId) {
                lenses = lumixLenses();
            } else if (MOUNT_SIGMA == memberId) {
                lenses = sigmaLenses();
            } else if (MOUNT_ZUIKO == memberId) {
                lenses = zuikoLenses();
            }
        }
        // For example, member id 2 with model 4101 and hardware 4352 yields the entry ending in
        // "II". The same model with hardware 0 finds nothing there and gives unknownName.
        return lenses != null ? lenses.get(packLensKey(modelId, hardVersion), unknownName) : unknownName;
    }

    /**
     * Each builder fills one table, stores it under its mount id and returns it; entries within a
     * table differ by model id, hardware version or both.
     */
    private static SparseArray<String> zuikoLenses() {
        SparseArray<String> lenses = new SparseArray();
        lenses.put(packLensKey(4097, 0), "M.ZUIKO DIGITAL ED 14-42mm F3.5-5.6");
        lenses.put(packLensKey(4103, 0), "M.ZUIKO DIGITAL ED 12mm F2.0");
        lenses.put(packLensKey(4113, 0), "M.ZUIKO DIGITAL 45mm F1.8");
        lenses.put(packLensKey(4118, 0), "M.ZUIKO DIGITAL 17mm F1.8");
        lenses.put(packLensKey(4129, 0), "M.ZUIKO DIGITAL ED 14-42mm F3.5-5.6 EZ");
        lenses.put(packLensKey(4130, 0), "M.ZUIKO DIGITAL 25mm F1.8");
        lenses.put(packLensKey(4131, 0), "M.ZUIKO DIGITAL ED 7-14mm F2.8 PRO");
        lenses.put(packLensKey(4133, 0), "M.ZUIKO DIGITAL ED 8mm F1.8 Fisheye");
        lensNamesByMount.put(MOUNT_ZUIKO, lenses);
        return lenses;
    }

    private static SparseArray<String> sigmaLenses() {
        SparseArray<String> lenses = new SparseArray();
        lenses.put(packLensKey(4099, 0), "SIGMA 30mm F2.8 DN");
        lenses.put(packLensKey(4100, 0), "SIGMA 19mm F2.8 DN");
        lenses.put(packLensKey(4101, 0), "SIGMA 60mm F2.8 DN");
        lensNamesByMount.put(MOUNT_SIGMA, lenses);
        return lenses;
    }

    private static SparseArray<String> lumixLenses() {
        SparseArray<String> lenses = new SparseArray();
        lenses.put(packLensKey(4101, 4096), "LUMIX G 20mm F1.7");
        lenses.put(packLensKey(4101, 4352), "LUMIX G 20mm F1.7 II");
        lenses.put(packLensKey(4116, 4096), "LUMIX G VARIO PZ 14-42mm/F3.5-5.6");
        lenses.put(packLensKey(4131, 4096), "LUMIX G VARIO 35-100mm/F4.0-5.6");
        lenses.put(packLensKey(4132, 4096), "LUMIX G MACRO 30mm/F2.8");
        lenses.put(packLensKey(4133, 4096), "LUMIX G 42.5mm/F1.7");
        lenses.put(packLensKey(4134, 4096), "LUMIX G 25mm/F1.7");
        lensNamesByMount.put(MOUNT_LUMIX, lenses);
        return lenses;
    }

    private static SparseArray<String> leicaLenses() {
        SparseArray<String> lenses = new SparseArray();
        lenses.put(packLensKey(2, 4096), "LEICA D SUMMILUX 25mm F1.4 ASPH");
        lensNamesByMount.put(MOUNT_LEICA, lenses);
        return lenses;
    }

    /**
     * Two model ids map to the same name, so either reported id resolves.
     */
    private static SparseArray<String> lens14150Lenses() {
        SparseArray<String> lenses = new SparseArray();
        lenses.put(packLensKey(4097, 1), "14-150mm F/3.5-5.8 Di IIII C 001");
        lenses.put(packLensKey(4098, 1), "14-150mm F/3.5-5.8 Di IIII C 001");
        lensNamesByMount.put(MOUNT_ZUIKO_14_150, lenses);
        return lenses;
    }

    private static SparseArray<String> reflexLenses() {
        SparseArray<String> lenses = new SparseArray();
        lenses.put(packLensKey(4097, 0), "Reflex 300mm F6.3 MF Macro");
        lensNamesByMount.put(MOUNT_REFLEX, lenses);
        return lenses;
    }

    private static SparseArray<String> pixproLenses() {
        SparseArray<String> lenses = new SparseArray();
        lenses.put(packLensKey(4097, 4096), "PIXPRO SZ 12-45/F3.5-6.3 AF");
        lenses.put(packLensKey(4098, 4096), "PIXPRO SZ 42.5-160/F3.9-5.9 AF");
        lensNamesByMount.put(MOUNT_PIXPRO, lenses);
        return lenses;
    }

    private static SparseArray<String> mftLenses() {
        SparseArray<String> lenses = new SparseArray();
        lenses.put(packLensKey(4097, 0), "DJI MFT 15mm F1.7 ASPH");
        lensNamesByMount.put(MOUNT_MFT, lenses);
        return lenses;
    }

    @Override
    public void getAperture(DJICompletionCallbackWith<CameraAperture> callback) {
        int shortCode = DataCameraGetPushShotParams.getInstance().getRealApertureSize();
        CameraAperture aperture;
        if (this.apertureByCode.containsKey(Integer.valueOf(shortCode))) {
            aperture = (CameraAperture) this.apertureByCode.get(Integer.valueOf(shortCode));
            if (callback != null) {
                CallbackDispatcher.postWithSuccess(callback, aperture);
            }
        } else {
            aperture = CameraAperture.Unknown;
            if (callback != null) {
                CallbackDispatcher.postWithSuccess(callback, aperture);
            }
        }
    }

    @Override
    public String getDisplayName() {
        return "Zenmuse X5";
    }

    @Override
    public void getLensFocusAssistantEnabled(DJICompletionCallbackWithTwoParam<Boolean, Boolean> callback) {
        DataCameraGetPushShotInfo info = DataCameraGetPushShotInfo.getInstance();
        Boolean focusAssistantForMF = Boolean.valueOf(info.isDigitalFocusMEnable());
        Boolean focusAssistantForAF = Boolean.valueOf(info.isDigitalFocusAEnable());
        if (callback != null) {
            CallbackDispatcher.postTwoParamSuccess(callback, focusAssistantForMF, focusAssistantForAF);
        }
    }

    @Override
    public void getLensFocusMode(DJICompletionCallbackWith<CameraLensFocusMode> callback) {
        int modeValue = DataCameraGetPushShotInfo.getInstance().getFuselageFocusMode().value();
        // Values above 1 collapse to 255 before the enum lookup, so only 0 and 1 keep their own
        // mode; for example, a pushed 3 becomes 255.
        if (modeValue > 1) {
            modeValue = 255;
        }
        CameraLensFocusMode mode = CameraLensFocusMode.find(modeValue);
        if (callback != null) {
            CallbackDispatcher.postWithSuccess(callback, mode);
        }
    }

    @Override
    public void getLensFocusRingValue(DJICompletionCallbackWith<Integer> callback) {
        Integer value = Integer.valueOf(DataCameraGetPushShotInfo.getInstance().getShotFocusCurStroke());
        if (callback != null) {
            CallbackDispatcher.postWithSuccess(callback, value);
        }
    }

    @Override
    public void getLensFocusRingValueUpperBound(DJICompletionCallbackWith<Integer> callback) {
        maxFocusStroke = DataCameraGetPushShotInfo.getInstance().getShotFocusMaxStroke();
        Integer maxStroke = Integer.valueOf(maxFocusStroke);
        if (callback != null) {
            CallbackDispatcher.postWithSuccess(callback, maxStroke);
        }
    }

    @Override
    public void getLensFocusTarget(DJICompletionCallbackWithTwoParam<Float, Float> djiCompletionCallbackWithTwoParam) {
        DataCameraGetPushShotInfo info = DataCameraGetPushShotInfo.getInstance();
        float x = info.getSpotAFAxisX();
        float y = info.getSpotAFAxisY();
        if (djiCompletionCallbackWithTwoParam != null) {
            CallbackDispatcher.postTwoParamSuccess(djiCompletionCallbackWithTwoParam, Float.valueOf(x), Float.valueOf(y));
        }
    }

    @Override
    public void getLensInformation(DJICompletionCallbackWith<String> callback) {
        DataCameraGetShotInfo lensInfo = DataCameraGetShotInfo.getInstance();
        lensInfo.start(new LensInfoCallback(this, lensInfo, callback));
    }

    @Override
    public DJIMediaManager getMediaManager() {
        return null;
    }

    @Override
    public DJIPlaybackManager getPlayback() {
        return this.mPlayback;
    }

    @Override
    public boolean isAdjustableApertureSupported() {
        return true;
    }

    @Override
    public boolean isAdjustableFocalPointSupported() {
        return true;
    }

    @Override
    public boolean isChangeableLensSupported() {
        return true;
    }

    @Override
    public boolean isMediaDownloadModeSupported() {
        return false;
    }

    @Override
    public boolean isPlaybackSupported() {
        return true;
    }

    /**
     * Copies each lens field of a pushed shot-info event into the shared lensState, then posts a
     * LensStateNotifier. It does nothing while no listener is registered. An MF focus status of 1
     * marks the assistant as working. Unlike getLensFocusMode, the raw fuselage focus mode is
     * mapped here without collapsing values above 1.
     */
    public void onEventBackgroundThread(DataCameraGetPushShotInfo event) {
        boolean assistantWorking = false;
        if (lensStateCallback != null && lensState != null) {
            boolean lensConnected = event.isShotConnected();
            boolean afSwitch = event.getShotFocusMode() == ShotFocusMode.Auto;
            if (1 == event.getMFFocusStatus()) {
                assistantWorking = true;
            }
            boolean assistantForAF = event.isDigitalFocusAEnable();
            boolean assistantForMF = event.isDigitalFocusMEnable();
            CameraLensType lensType = CameraLensType.find(event.getShotType().value());
            CameraLensFocusStatus status = CameraLensFocusStatus.find(event.getFocusStatus());
            CameraLensFocusMode mode = CameraLensFocusMode.find(event.getFuselageFocusMode().value());
            lensState.setLensDetected(lensConnected);
            lensState.setAFSwitchOn(afSwitch);
            lensState.setLensType(lensType);
            lensState.setFocusStatus(status);
            lensState.setFocusMode(mode);
            lensState.setFocusAssistantWorking(assistantWorking);
            lensState.setFocusAssistantEnabledForAF(assistantForAF);
            lensState.setFocusAssistantEnabledForMF(assistantForMF);
            CallbackDispatcher.post(new LensStateNotifier(this));
        }
    }

    @Override
    public void setAperture(CameraAperture aperture, DJICompletionCallback callback) {
        if (-1 == minAperture || -1 == maxAperture) {
            minAperture = DataCameraGetPushShotInfo.getInstance().getMinAperture();
            maxAperture = DataCameraGetPushShotInfo.getInstance().getMaxAperture();
        }
        if (((Short) this.apertureCodes.get(aperture)).shortValue() < minAperture || ((Short) this.apertureCodes.get(aperture)).shortValue() > maxAperture) {
            if (callback != null) {
                CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
            }
            return;
        }
        short apertureValue = ((Short) this.apertureCodes.get(aperture)).shortValue();
        new DataCameraSetAperture().setAperture(apertureValue).start(new ApertureCompletionCallback(this, callback));
    }

    @Override
    public void setDJIUpdateCameraLensStateCallBack(CameraUpdatedLensStateCallback callBack) {
        if (callBack != null) {
            lensStateCallback = callBack;
            onEventBackgroundThread(DataCameraGetPushShotInfo.getInstance());
            CallbackDispatcher.post(new LensStateInitNotifier(this));
        }
    }

    @Override
    public void setLensFocusAssistantEnabled(boolean enabledForAF, boolean enabledForMF, DJICompletionCallback callback) {
        DataCameraSetFocusAssistant setter = DataCameraSetFocusAssistant.getInstance();
        // The setter takes the MF flag first and the AF flag second, the reverse of this method's
        // parameter order.
        setter.setFocusAssistant(enabledForMF, enabledForAF);
        setter.start(new FocusAssistantCompletionCallback(this, callback));
    }

    @Override
    public void setLensFocusMode(CameraLensFocusMode mode, DJICompletionCallback callback) {
        // mode.value() is sent unchanged as the SetFocusMode value, with no range check on this
        // side.
        new DataCameraSetParam().setCommand(CameraCommand.CommandId.SetFocusMode).setValue(mode.value()).start(new FocusModeCompletionCallback(this, callback));
    }

    @Override
    public void setLensFocusRingValue(int value, DJICompletionCallback callback) {
        // The upper bound is read from pushed info only while it is still -1. A value outside
        // [minFocusStroke, maxFocusStroke] gets COMMON_PARAM_ILLEGAL, and no command is sent.
        if (-1 == maxFocusStroke) {
            maxFocusStroke = DataCameraGetPushShotInfo.getInstance().getShotFocusMaxStroke();
        }
        if (minFocusStroke > value || maxFocusStroke < value) {
            if (callback != null) {
                CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
            }
            return;
        }
        DataCameraSetFocusStroke.getInstance().setStroke(value).start(new FocusRingCompletionCallback(this, callback));
    }

    @Override
    public void setLensFocusTarget(float x, float y, DJICompletionCallback callback) {
        // The coordinates go to the shared focus-target command unchecked.
        DataCameraSetFocusTarget.getInstance().setX(x).setY(y).start(new FocusTargetCompletionCallback(this, callback));
    }
}
