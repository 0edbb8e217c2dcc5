/*
 * Bridges a camera command's DataCallback to a caller's DJICompletionCallback. A failed command
 * posts the CommandError converted through DJICameraError.getDJIError, and a successful one posts
 * a null error, both via CallbackDispatcher.
 */
package dji.sdk.Camera;

import dji.midware.data.config.P3.CommandError;
import dji.midware.callback.DataCallback;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;

class ActionCompleteListener implements DataCallback {
    private final DJIBaseComponent.DJICompletionCallback callback;
    final CameraBase camera;

    ActionCompleteListener(CameraBase cameraBase, DJIBaseComponent.DJICompletionCallback completionCallback) {
        this.camera = cameraBase;
        this.callback = completionCallback;
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postCompletion(this.callback, DJICameraError.getDJIError(commandError));
    }

    @Override
    public void onSuccess(Object obj) {
        // A null error marks success here; the reply object is not read.
        CallbackDispatcher.postCompletion(this.callback, null);
    }
}
