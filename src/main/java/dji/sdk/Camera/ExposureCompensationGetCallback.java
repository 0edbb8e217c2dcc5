/*
 * Handles the reply to an exposure compensation read. It looks up the compensation setting that
 * matches the raw value held by the read request and posts it as a success, or posts the command
 * error converted to a camera error.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.Camera.DJICameraSettingsDef.CameraExposureCompensation;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJICameraError;

class ExposureCompensationGetCallback implements DataCallback {
    final CameraBase owner;
    private final DataBaseCameraGetting getting;
    private final DJICompletionCallbackWith<CameraExposureCompensation> callback;

    ExposureCompensationGetCallback(CameraBase owner, DataBaseCameraGetting getting, DJICompletionCallbackWith<CameraExposureCompensation> callback) {
        this.owner = owner;
        this.getting = getting;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object model) {
        // The raw value comes from the request object bound at construction, so that object must
        // be the one sent with the command. `find` does the mapping to a compensation step; the
        // model argument is not used.
        CallbackDispatcher.postWithSuccess(this.callback, CameraExposureCompensation.find(this.getting.getValue()));
    }

    @Override
    public void onFailure(CommandError error) {
        CallbackDispatcher.postWithFailure(this.callback, DJICameraError.getDJIError(error));
    }
}
