/*
 * Handheld variant of the Inspire 1 gimbal that serves user configuration from the last pushed
 * user-params message and writes it by parameter index. Getters answer from the cached userParams
 * and fail with COMMON_TIMEOUT until a push has been stored. Setters map each axis setting to an
 * index passed to sendCommand. Auto-calibration is split across two paths:
 * CalibrationStartCallback creates calibrationLatch and waits on it, and onEventBackgroundThread
 * counts it down when the status push leaves state 1. onEventMainThread also forwards each
 * user-params push to the config listener.
 */
package dji.sdk.Gimbal;

import dji.internal.callback.CallbackDispatcher;
import dji.log.DJILogHelper;
import dji.midware.data.model.P3.DataGimbalAutoCalibration;
import dji.midware.data.model.P3.DataGimbalGetPushAutoCalibrationStatus;
import dji.midware.data.model.P3.DataGimbalGetPushUserParams;
import dji.sdk.Gimbal.DJIGimbal.DJIGimbalConfig;
import dji.sdk.Gimbal.DJIGimbal.DJIGimbalConstraints;
import dji.sdk.Gimbal.DJIGimbal.DJIGimbalJoystickAxis;
import dji.sdk.Gimbal.DJIGimbal.DJIGimbalSmoothTrackAxis;
import dji.sdk.Gimbal.DJIGimbal.DJIGimbalUserConfigType;
import dji.sdk.Gimbal.DJIGimbal.GimbalConfigUpdateCallback;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIGimbalError;
import dji.sdk.util.Util;

import java.util.concurrent.CountDownLatch;

public class HandheldGimbal extends Inspire1Gimbal {
    public static final String TAG = "DJIHandheldGimbal";
    /**
     * Created by CalibrationStartCallback for each calibration and counted down by
     * onEventBackgroundThread; it is package-visible so both can reach it.
     */
    CountDownLatch calibrationLatch;
    /**
     * Status from the previous calibration push. The starting value of -1 means the first push can
     * never end a calibration.
     */
    private int calibrationStatus = -1;
    /**
     * Outcome of the last finished calibration, set when the status leaves 1: true only when the
     * new status is 0.
     */
    boolean calibrationSucceeded = true;
    DJIError lastError;

    public HandheldGimbal() {
        // Replaces the constraints set by Inspire1Gimbal's constructor, which runs first.
        this.constraints = new DJIGimbalConstraints(true, false, true, 30.0f, -120.0f, 0.0f, 0.0f, 180.0f, -180.0f);
    }

    @Override
    public void getGimbalJoystickSmoothingOnAxis(DJIGimbalJoystickAxis axis, DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            // userParams is set by onEventMainThread, so null means no user-params push has been
            // stored yet, and the request is reported as a timeout.
            if (this.userParams == null) {
                CallbackDispatcher.postWithFailure(callback, DJIGimbalError.COMMON_TIMEOUT);
                return;
            }
            // Only Pitch and Yaw are handled; for any other axis constant nothing is posted.
            switch (axis) {
                case Pitch:
                    CallbackDispatcher.postWithSuccess(callback, Integer.valueOf(this.userParams.getStickPitchSmooth()));
                    break;
                case Yaw:
                    CallbackDispatcher.postWithSuccess(callback, Integer.valueOf(this.userParams.getStickYawSmooth()));
                    break;
            }
        }
    }

    @Override
    public void getGimbalJoystickSpeedOnAxis(DJIGimbalJoystickAxis axis, DJICompletionCallbackWith<Integer> callback) {
        DJILogHelper.getInstance().LOGD(TAG, "get stick speed", true, true);
        if (callback != null) {
            if (this.userParams == null) {
                CallbackDispatcher.postWithFailure(callback, DJIGimbalError.COMMON_TIMEOUT);
                return;
            }
            // These come from the stick fields of the push, separate from the smooth-track speeds
            // returned by getGimbalSmoothTrackSpeedOnAxis.
            switch (axis) {
                case Pitch:
                    CallbackDispatcher.postWithSuccess(callback, Integer.valueOf(this.userParams.getStickPitchSpeed()));
                    break;
                case Yaw:
                    CallbackDispatcher.postWithSuccess(callback, Integer.valueOf(this.userParams.getStickYawSpeed()));
                    break;
            }
        }
    }

    @Override
    public void getGimbalSmoothTrackAccelerationOnAxis(DJIGimbalSmoothTrackAxis axis, DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            if (this.userParams == null) {
                CallbackDispatcher.postWithFailure(callback, DJIGimbalError.COMMON_TIMEOUT);
                return;
            }
            switch (axis) {
                case Pitch:
                    CallbackDispatcher.postWithSuccess(callback, Integer.valueOf(this.userParams.getPitchAccel()));
                    break;
                case Yaw:
                    CallbackDispatcher.postWithSuccess(callback, Integer.valueOf(this.userParams.getYawAccel()));
                    break;
            }
        }
    }

    @Override
    public void getGimbalSmoothTrackAxisEnabledOnAxis(DJIGimbalSmoothTrackAxis axis, DJICompletionCallbackWith<Boolean> callback) {
        if (callback != null) {
            if (this.userParams == null) {
                CallbackDispatcher.postWithFailure(callback, DJIGimbalError.COMMON_TIMEOUT);
                return;
            }
            switch (axis) {
                case Pitch:
                    // The push stores the flag as an int; only 1 counts as enabled, so 0 or any
                    // other value yields false.
                    CallbackDispatcher.postWithSuccess(callback, Boolean.valueOf(this.userParams.getPitchSmoothTrack() == 1));
                    break;
                case Yaw:
                    CallbackDispatcher.postWithSuccess(callback, Boolean.valueOf(this.userParams.getYawSmoothTrack() == 1));
                    break;
            }
        }
    }

    @Override
    public void getGimbalSmoothTrackDeadbandOnAxis(DJIGimbalSmoothTrackAxis axis, DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            if (this.userParams == null) {
                CallbackDispatcher.postWithFailure(callback, DJIGimbalError.COMMON_TIMEOUT);
                return;
            }
            switch (axis) {
                case Pitch:
                    CallbackDispatcher.postWithSuccess(callback, Integer.valueOf(this.userParams.getPitchDeadband()));
                    break;
                case Yaw:
                    CallbackDispatcher.postWithSuccess(callback, Integer.valueOf(this.userParams.getYawDeadband()));
                    break;
            }
        }
    }

    @Override
    public void getGimbalSmoothTrackSpeedOnAxis(DJIGimbalSmoothTrackAxis axis, DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            if (this.userParams == null) {
                CallbackDispatcher.postWithFailure(callback, DJIGimbalError.COMMON_TIMEOUT);
                DJILogHelper.getInstance().LOGD(TAG, "NO push data", true, true);
                return;
            }
            switch (axis) {
                case Pitch:
                    CallbackDispatcher.postWithSuccess(callback, Integer.valueOf(this.userParams.getPitchSpeed()));
                    break;
                case Yaw:
                    CallbackDispatcher.postWithSuccess(callback, Integer.valueOf(this.userParams.getYawSpeed()));
                    break;
            }
        }
    }

    @Override
    public void getGimbalUserConfigType(DJICompletionCallbackWith<DJIGimbalUserConfigType> callback) {
        if (callback != null) {
            if (this.userParams == null) {
                CallbackDispatcher.postWithFailure(callback, DJIGimbalError.COMMON_TIMEOUT);
            } else {
                // The stored preset ID is mapped back to an enum value by
                // DJIGimbalUserConfigType.find.
                CallbackDispatcher.postWithSuccess(callback, DJIGimbalUserConfigType.find(this.userParams.getPresetID()));
            }
        }
    }

    @Override
    public boolean isUserConfigAvailable() {
        return true;
    }

    public void onEventBackgroundThread(DataGimbalGetPushAutoCalibrationStatus model) {
        // Acts only on the transition out of status 1: the previous status must be 1 and the new
        // one anything else. For example, 1 then 0 records success and releases the wait, and 1
        // then 2 records failure, while -1 then 0 or 0 then 0 change nothing.
        if (!(model.getStatus() == 1 || this.calibrationStatus != 1)) {
            boolean z;
            if (model.getStatus() == 0) {
                z = true;
            } else {
                z = false;
            }
            this.calibrationSucceeded = z;
            Util.cdlCountDown(this.calibrationLatch);
        }
        // Stored after the check, so the next push is compared with this one.
        this.calibrationStatus = model.getStatus();
    }

    @Override
    public void onEventMainThread(DataGimbalGetPushUserParams info) {
        // Cached before notifying, so the getters answer from the newest push even when no
        // listener is set.
        this.userParams = info;
        if (configListener != null) {
            // Each smooth-track flag is true only when the pushed value is 1; the numeric settings
            // are passed through unchanged, yaw before pitch.
            DJIGimbalConfig config = new DJIGimbalConfig(DJIGimbalUserConfigType.find(info.getPresetID()), info.getYawSmoothTrack() == 1, info.getPitchSmoothTrack() == 1, info.getYawSpeed(), info.getPitchSpeed(), info.getYawDeadband(), info.getPitchDeadband(), info.getYawAccel(), info.getPitchAccel(), info.getStickYawSmooth(), info.getStickPitchSmooth(), info.getStickYawSpeed(), info.getStickPitchSpeed());
            // Posted through CallbackDispatcher instead of calling the listener on this thread.
            CallbackDispatcher.post(new ConfigUpdateRunnable(this, config));
        }
    }

    @Override
    public void setGimbalConfigUpdateCallback(GimbalConfigUpdateCallback listener) {
        super.setGimbalConfigUpdateCallback(listener);
        // Replays the current user-params instance so a newly set listener gets a config at once
        // instead of waiting for the next push; this also overwrites userParams with that
        // instance.
        onEventMainThread(DataGimbalGetPushUserParams.getInstance());
    }

    @Override
    public void setGimbalJoystickSmoothingOnAxis(DJIGimbalJoystickAxis axis, int rawValue, DJICompletionCallback callback) {
        // Parameter indices: 0 is the preset. Smooth-track speed, deadband and acceleration start
        // at 1, 4 and 7. Joystick speed and smoothing start at 10 and 12, and smooth-track enable
        // at 14. Each is offset by axis.value(); for example, an axis value of 1 sends smoothing
        // to index 13.
        sendCommand(rawValue, axis.value() + 12, callback);
    }

    @Override
    public void setGimbalJoystickSpeedOnAxis(DJIGimbalJoystickAxis axis, int rawValue, DJICompletionCallback callback) {
        sendCommand(rawValue, axis.value() + 10, callback);
    }

    @Override
    public void setGimbalSmoothTrackAccelerationOnAxis(DJIGimbalSmoothTrackAxis axis, int rawValue, DJICompletionCallback callback) {
        sendCommand(rawValue, axis.value() + 7, callback);
    }

    @Override
    public void setGimbalSmoothTrackAxisEnabledOnAxis(DJIGimbalSmoothTrackAxis axis, boolean enabled, DJICompletionCallback callback) {
        // The boolean is sent as 1 or 0, matching how the getter reads the pushed flag.
        sendCommand(enabled ? 1 : 0, axis.value() + 14, callback);
    }

    @Override
    public void setGimbalSmoothTrackDeadbandOnAxis(DJIGimbalSmoothTrackAxis axis, int rawValue, DJICompletionCallback callback) {
        sendCommand(rawValue, axis.value() + 4, callback);
    }

    @Override
    public void setGimbalSmoothTrackSpeedOnAxis(DJIGimbalSmoothTrackAxis axis, int rawValue, DJICompletionCallback callback) {
        sendCommand(rawValue, axis.value() + 1, callback);
    }

    @Override
    public void setGimbalUserConfigType(DJIGimbalUserConfigType type, DJICompletionCallback callback) {
        // Preset selection uses index 0 with the enum's numeric value.
        sendCommand(type.value(), 0, callback);
    }

    @Override
    public void startGimbalAutoCalibration(DJICompletionCallback callback) {
        // The start command's acknowledgement alone does not complete the callback;
        // CalibrationStartCallback waits for the status push that ends calibration.
        DataGimbalAutoCalibration.getInstance().start(new CalibrationStartCallback(this, callback));
    }
}
