/*
 * Handles the reply to an ISO read. It takes the ISO type held by the shared ISO data singleton
 * and maps its value to an ISO setting for a one-value completion callback.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataCameraGetIso;
import dji.sdk.Camera.DJICameraSettingsDef.CameraISO;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJICameraError;

class IsoGetCallback implements DataCallback {
    final CameraBase owner;
    private final DJICompletionCallbackWith<CameraISO> callback;

    IsoGetCallback(CameraBase owner, DJICompletionCallbackWith<CameraISO> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object model) {
        // The value is read from the `DataCameraGetIso` singleton, not from the model argument, so
        // it reflects whatever that singleton last stored.
        CameraISO iso = CameraISO.find(DataCameraGetIso.getInstance().getType().value());
        CallbackDispatcher.postWithSuccess(this.callback, iso);
    }

    @Override
    public void onFailure(CommandError error) {
        // The command error is not used here: every failure is reported as the fixed
        // parameters-get-failed camera error.
        CallbackDispatcher.postWithFailure(this.callback, DJICameraError.CAMERA_PARAMETERS_GET_FAILED);
    }
}
