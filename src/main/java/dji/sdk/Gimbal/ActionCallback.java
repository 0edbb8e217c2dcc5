/*
 * Adapts a gimbal command's data-layer result into one completion post through CallbackDispatcher.
 */
package dji.sdk.Gimbal;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIGimbalError;

class ActionCallback implements DataCallback {
    final Gimbal gimbal;
    private final DJICompletionCallback callback;

    ActionCallback(Gimbal gimbal, DJICompletionCallback callback) {
        this.gimbal = gimbal;
        this.callback = callback;
    }

    @Override
    public void onFailure(CommandError error) {
        // The command error is converted with DJIGimbalError.getDJIError, so callers receive
        // gimbal-specific error values.
        CallbackDispatcher.postCompletion(this.callback, DJIGimbalError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object model) {
        // A null error is how the completion callback signals success; the response model is not
        // read.
        CallbackDispatcher.postCompletion(this.callback, null);
    }
}
