/*
 * Answers a request for the AE lock state. On failure the mapped camera error goes to the caller's
 * DJICompletionCallbackWith, and on success a Boolean is posted through CallbackDispatcher.
 */
package dji.sdk.Camera;

import dji.midware.data.config.P3.CommandError;
import dji.midware.callback.DataCallback;
import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.model.P3.DataCameraGetAELock;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;

class AeLockListener implements DataCallback {
    private final DJIBaseComponent.DJICompletionCallbackWith callback;
    final CameraBase camera;

    AeLockListener(CameraBase cameraBase, DJIBaseComponent.DJICompletionCallbackWith dJICompletionCallbackWith) {
        this.camera = cameraBase;
        this.callback = dJICompletionCallbackWith;
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postWithFailure(this.callback, DJICameraError.getDJIError(commandError));
    }

    @Override
    public void onSuccess(Object obj) {
        // The flag is read from the shared DataCameraGetAELock instance rather than from obj, so
        // it relies on that instance holding the reply when onSuccess runs.
        boolean isLock = DataCameraGetAELock.getInstance().isLock();
        CallbackDispatcher.postWithSuccess(this.callback, Boolean.valueOf(isLock));
    }
}
