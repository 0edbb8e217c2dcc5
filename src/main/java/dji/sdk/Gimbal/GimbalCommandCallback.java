/*
 * Relays a gimbal command's outcome to a completion callback through CallbackDispatcher,
 * converting any CommandError into a DJIGimbalError.
 */
package dji.sdk.Gimbal;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIGimbalError;

class GimbalCommandCallback implements DataCallback {
    final Gimbal gimbal;
    private final DJICompletionCallback callback;

    GimbalCommandCallback(Gimbal gimbal, DJICompletionCallback callback) {
        this.gimbal = gimbal;
        this.callback = callback;
    }

    @Override
    public void onFailure(CommandError error) {
        // The mapped gimbal error is what the caller sees; the raw CommandError is not passed on.
        CallbackDispatcher.postCompletion(this.callback, DJIGimbalError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object model) {
        // Posting a null error marks success; the model argument is not used.
        CallbackDispatcher.postCompletion(this.callback, null);
    }
}
