/*
 * Bridges a data-layer command callback to a completion callback. It posts a null error when the
 * command succeeds and a camera error converted from the command error when it fails.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJICameraError;

class CompletionReporter implements DataCallback {
    final CameraBase owner;
    private final DJICompletionCallback callback;

    CompletionReporter(CameraBase owner, DJICompletionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object model) {
        // The reply model is ignored, so this class suits commands whose only outcome is success
        // or failure.
        CallbackDispatcher.postCompletion(this.callback, null);
    }

    @Override
    public void onFailure(CommandError error) {
        CallbackDispatcher.postCompletion(this.callback, DJICameraError.getDJIError(error));
    }
}
