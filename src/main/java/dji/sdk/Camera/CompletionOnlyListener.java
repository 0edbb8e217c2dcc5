/*
 * Wraps a DJICompletionCallback as a DataCallback for commands whose reply value is not passed on.
 * Failures post the mapped DJICameraError and successes post null, both by way of
 * CallbackDispatcher.
 */
package dji.sdk.Camera;

import dji.midware.data.config.P3.CommandError;
import dji.midware.callback.DataCallback;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;

class CompletionOnlyListener implements DataCallback {
    private final DJIBaseComponent.DJICompletionCallback callback;
    final CameraBase camera;

    CompletionOnlyListener(CameraBase cameraBase, DJIBaseComponent.DJICompletionCallback completionCallback) {
        this.camera = cameraBase;
        this.callback = completionCallback;
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postCompletion(this.callback, DJICameraError.getDJIError(commandError));
    }

    @Override
    public void onSuccess(Object obj) {
        // A null error signals success; the reply object is never examined.
        CallbackDispatcher.postCompletion(this.callback, null);
    }
}
