/*
 * Handles the reply to an anti-flicker read. It turns the raw value of the read request into an
 * anti-flicker setting for a one-value completion callback, or reports the converted command error
 * on failure.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.Camera.DJICameraSettingsDef.CameraAntiFlicker;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJICameraError;

class AntiFlickerGetCallback implements DataCallback {
    final CameraBase owner;
    private final DataBaseCameraGetting getting;
    private final DJICompletionCallbackWith<CameraAntiFlicker> callback;

    AntiFlickerGetCallback(CameraBase owner, DataBaseCameraGetting getting, DJICompletionCallbackWith<CameraAntiFlicker> callback) {
        this.owner = owner;
        this.getting = getting;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object model) {
        // The value comes from the request object given at construction, not from the model
        // argument, so that object must be the one the command filled. `find` maps the raw value
        // to a setting.
        CallbackDispatcher.postWithSuccess(this.callback, CameraAntiFlicker.find(this.getting.getValue()));
    }

    @Override
    public void onFailure(CommandError error) {
        // On failure nothing is read from the request, since it may hold no reply.
        CallbackDispatcher.postWithFailure(this.callback, DJICameraError.getDJIError(error));
    }
}
