/*
 * Completes a DJICompletionCallback once a camera command finishes. Through CallbackDispatcher it
 * posts the DJICameraError.getDJIError result on failure or null on success.
 */
package dji.sdk.Camera;

import dji.midware.data.config.P3.CommandError;
import dji.midware.callback.DataCallback;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;

class VoidCompletionListener implements DataCallback {
    private final DJIBaseComponent.DJICompletionCallback callback;
    final CameraBase camera;

    VoidCompletionListener(CameraBase cameraBase, DJIBaseComponent.DJICompletionCallback completionCallback) {
        this.camera = cameraBase;
        this.callback = completionCallback;
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postCompletion(this.callback, DJICameraError.getDJIError(commandError));
    }

    @Override
    public void onSuccess(Object obj) {
        // The reply object is not inspected; only the fact of success is reported.
        CallbackDispatcher.postCompletion(this.callback, null);
    }
}
