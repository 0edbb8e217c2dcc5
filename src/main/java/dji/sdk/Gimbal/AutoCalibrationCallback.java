/*
 * Handles the acknowledgement of a gimbal auto-calibration request. On success it either registers
 * a CalibrationTester under the key GIMBAL_AUTO_CALIBRATION in Gimbal's shared completion map and
 * starts it counting, or reports success at once when the shared gimbal data already shows
 * calibrating. Nothing is posted on success when no callback was given.
 */
package dji.sdk.Gimbal;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIGimbalError;
import dji.sdk.util.CompletionTester;

class AutoCalibrationCallback implements DataCallback {
    final Gimbal gimbal;
    private final DJICompletionCallback callback;

    AutoCalibrationCallback(Gimbal gimbal, DJICompletionCallback callback) {
        this.gimbal = gimbal;
        this.callback = callback;
    }

    @Override
    public void onFailure(CommandError error) {
        // When a callback is set, it is posted once on failure with the mapped error.
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, DJIGimbalError.getDJIError(error));
            return;
        }
        CallbackDispatcher.postCompletion(this.callback, DJIGimbalError.COMMON_TIMEOUT);
    }

    @Override
    public void onSuccess(Object model) {
        if (this.callback != null) {
        	// The tester is bounded by 300000 ms, and its Verify reads
        	// Gimbal.gimbalData.isCalibrating.
        	CompletionTester tester = new CalibrationTester(this, callback, 300000, "GIMBAL_AUTO_CALIBRATION");
            if (!Gimbal.gimbalData.isCalibrating()) {
                Gimbal.getCompletionCallbackHashMap().put("GIMBAL_AUTO_CALIBRATION", tester);
                // Counting starts on the instance just stored under the same key, so the map entry
                // and the running tester are the same object.
                Gimbal.startCounting((CompletionTester) Gimbal.getCompletionCallbackHashMap().get("GIMBAL_AUTO_CALIBRATION"));
                return;
            }
            // Reached only when isCalibrating is already true, so there is nothing left to wait
            // for.
            CallbackDispatcher.postCompletion(this.callback, null);
        }
    }
}
