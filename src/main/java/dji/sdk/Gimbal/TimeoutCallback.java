/*
 * Completion adapter that reports every command failure as COMMON_TIMEOUT, whatever the
 * CommandError, and success as a null error.
 */
package dji.sdk.Gimbal;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIGimbalError;

class TimeoutCallback implements DataCallback {
    final Gimbal gimbal;
    private final DJICompletionCallback callback;

    TimeoutCallback(Gimbal gimbal, DJICompletionCallback callback) {
        this.gimbal = gimbal;
        this.callback = callback;
    }

    @Override
    public void onFailure(CommandError error) {
        // The error argument is not inspected, so callers cannot tell a timeout from any other
        // failure.
        CallbackDispatcher.postCompletion(this.callback, DJIGimbalError.COMMON_TIMEOUT);
    }

    @Override
    public void onSuccess(Object model) {
        CallbackDispatcher.postCompletion(this.callback, null);
    }
}
