/*
 * Completes a handheld gimbal's auto-calibration request when the device finishes calibrating, not
 * when the start command is acknowledged. It waits on a latch that HandheldGimbal's
 * calibration-status push handler counts down. It then reports the outcome held in
 * calibrationSucceeded.
 */
package dji.sdk.Gimbal;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIGimbalError;
import dji.sdk.util.Util;

import java.util.concurrent.CountDownLatch;

class CalibrationStartCallback implements DataCallback {
    final HandheldGimbal handheldGimbal;
    private final DJICompletionCallback callback;

    CalibrationStartCallback(HandheldGimbal handheldGimbal, DJICompletionCallback callback) {
        this.handheldGimbal = handheldGimbal;
        this.callback = callback;
    }

    @Override
    public void onFailure(CommandError error) {
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, DJIGimbalError.getDJIError(error));
        }
    }

    @Override
    public void onSuccess(Object model) {
        if (this.callback != null) {
            // A fresh latch is made for each run, so a count-down from an earlier calibration
            // cannot release this wait.
            this.handheldGimbal.calibrationLatch = new CountDownLatch(1);
            // Blocks the thread delivering onSuccess until the status push ends calibration or the
            // 300000 bound passes.
            Util.cdlAwait(this.handheldGimbal.calibrationLatch, 300000);
            // If the wait ends on its bound, the reported outcome is whatever calibrationSucceeded
            // last held, which starts as true.
            CallbackDispatcher.postCompletion(this.callback, this.handheldGimbal.calibrationSucceeded ? null : DJIGimbalError.GIMBAL_RESULT_FAILED);
        }
    }
}
