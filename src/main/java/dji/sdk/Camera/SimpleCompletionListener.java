/*
 * Forwards a camera command's outcome to a DJICompletionCallback through CallbackDispatcher,
 * passing on no reply value. Failure arrives as a mapped DJICameraError and success as a null
 * error.
 */
package dji.sdk.Camera;

import dji.midware.data.config.P3.CommandError;
import dji.midware.callback.DataCallback;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;

class SimpleCompletionListener implements DataCallback {
    private final DJIBaseComponent.DJICompletionCallback callback;
    final CameraBase camera;

    SimpleCompletionListener(CameraBase cameraBase, DJIBaseComponent.DJICompletionCallback completionCallback) {
        this.camera = cameraBase;
        this.callback = completionCallback;
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postCompletion(this.callback, DJICameraError.getDJIError(commandError));
    }

    @Override
    public void onSuccess(Object obj) {
        // The null argument is the success marker; obj is discarded.
        CallbackDispatcher.postCompletion(this.callback, null);
    }
}
