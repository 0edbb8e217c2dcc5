/*
 * Turns a data-layer command result into a completion post, mapping failures with the generic
 * DJIError rather than DJIGimbalError.
 */
package dji.sdk.Gimbal;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIError;

class ErrorCallback implements DataCallback {
    final Gimbal gimbal;
    private final DJICompletionCallback callback;

    ErrorCallback(Gimbal gimbal, DJICompletionCallback callback) {
        this.gimbal = gimbal;
        this.callback = callback;
    }

    @Override
    public void onFailure(CommandError error) {
        CallbackDispatcher.postCompletion(this.callback, DJIError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object model) {
        // Success is signalled with a null error; the response model is ignored.
        CallbackDispatcher.postCompletion(this.callback, null);
    }
}
