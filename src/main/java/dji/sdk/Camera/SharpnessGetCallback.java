/*
 * Handles the reply to a sharpness read. It reduces the raw value of the read request to one byte
 * and maps that byte to a sharpness level, which is posted to a one-value completion callback; a
 * failed command posts its converted camera error.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.Camera.DJICameraSettingsDef.CameraSharpness;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJICameraError;
import dji.sdk.util.BytesUtil;

class SharpnessGetCallback implements DataCallback {
    final CameraBase owner;
    private final DataBaseCameraGetting getting;
    private final DJICompletionCallbackWith<CameraSharpness> callback;

    SharpnessGetCallback(CameraBase owner, DataBaseCameraGetting getting, DJICompletionCallbackWith<CameraSharpness> callback) {
        this.owner = owner;
        this.getting = getting;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object model) {
        // The value is read from the request object held since construction, not from the model
        // argument. It is reduced to a signed byte by `BytesUtil.getByte`.
        byte sharpness = BytesUtil.getByte(this.getting.getValue());
        CameraSharpness cameraSharpness = CameraSharpness.Unknown;
        // Only -3, 0 and 3 are recognised, giving Soft, Standard and Hard. Any other byte, for
        // example 2, is posted as a successful Unknown.
        switch (sharpness) {
            case (byte) -3:
                cameraSharpness = CameraSharpness.Soft;
                break;
            case (byte) 0:
                cameraSharpness = CameraSharpness.Standard;
                break;
            case (byte) 3:
                cameraSharpness = CameraSharpness.Hard;
                break;
        }
        CallbackDispatcher.postWithSuccess(this.callback, cameraSharpness);
    }

    @Override
    public void onFailure(CommandError error) {
        CallbackDispatcher.postWithFailure(this.callback, DJICameraError.getDJIError(error));
    }
}
