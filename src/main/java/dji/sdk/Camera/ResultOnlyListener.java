/*
 * Turns the result of a camera command into a single DJICompletionCallback call posted by
 * CallbackDispatcher. Failure carries the DJICameraError.getDJIError mapping of the CommandError,
 * and success carries null.
 */
package dji.sdk.Camera;

import dji.midware.data.config.P3.CommandError;
import dji.midware.callback.DataCallback;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;

class ResultOnlyListener implements DataCallback {
    private final DJIBaseComponent.DJICompletionCallback callback;
    final CameraBase camera;

    ResultOnlyListener(CameraBase cameraBase, DJIBaseComponent.DJICompletionCallback completionCallback) {
        this.camera = cameraBase;
        this.callback = completionCallback;
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postCompletion(this.callback, DJICameraError.getDJIError(commandError));
    }

    @Override
    public void onSuccess(Object obj) {
        // No payload is passed on; obj is ignored.
        CallbackDispatcher.postCompletion(this.callback, null);
    }
}
