/*
 * Data callback for a camera getter that reports the file index mode to the caller. On success it
 * maps the getting object's value through CameraFileIndexMode.find and posts the result. On
 * failure it converts the CommandError to a camera error and posts that instead.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJICameraError;

class FileIndexModeCallback implements dji.midware.callback.DataCallback {
    final CameraBase owner;
    private final DJICompletionCallbackWith callback;
    private final DataBaseCameraGetting getting;

    FileIndexModeCallback(CameraBase owner, DataBaseCameraGetting getting, DJICompletionCallbackWith callback) {
        this.owner = owner;
        this.getting = getting;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object model) {
        // The value is read from the getting object when the reply arrives, not from model, so
        // that object must be the one whose request triggered this callback.
        CallbackDispatcher.postWithSuccess(this.callback, DJICameraSettingsDef.CameraFileIndexMode.find(this.getting.getValue()));
    }

    @Override
    public void onFailure(CommandError error) {
        CallbackDispatcher.postWithFailure(this.callback, DJICameraError.getDJIError(error));
    }
}
