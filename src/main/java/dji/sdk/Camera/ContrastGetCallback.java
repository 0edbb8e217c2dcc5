/*
 * Handles the reply to a contrast read. It reduces the raw value of the read request to one byte
 * and maps it to a contrast level, which is posted to a one-value completion callback; a failed
 * command posts its converted camera error instead.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.Camera.DJICameraSettingsDef.CameraContrast;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJICameraError;
import dji.sdk.util.BytesUtil;

class ContrastGetCallback implements DataCallback {
    final CameraBase owner;
    private final DataBaseCameraGetting getting;
    private final DJICompletionCallbackWith<CameraContrast> callback;

    ContrastGetCallback(CameraBase owner, DataBaseCameraGetting getting, DJICompletionCallbackWith<CameraContrast> callback) {
        this.owner = owner;
        this.getting = getting;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object model) {
        // The value is read from the request object passed in at construction rather than from the
        // model argument. It is reduced to a signed byte by `BytesUtil.getByte`.
        byte contrast = BytesUtil.getByte(this.getting.getValue());
        CameraContrast cameraContrast = CameraContrast.Unknown;
        // Only three byte values are recognised: -3 gives Soft, 0 gives Standard and 3 gives Hard.
        // Any other byte, such as 1 or -2, leaves the result as Unknown, which is still posted as
        // a success.
        switch (contrast) {
            case (byte) -3:
                cameraContrast = CameraContrast.Soft;
                break;
            case (byte) 0:
                cameraContrast = CameraContrast.Standard;
                break;
            case (byte) 3:
                cameraContrast = CameraContrast.Hard;
                break;
        }
        CallbackDispatcher.postWithSuccess(this.callback, cameraContrast);
    }

    @Override
    public void onFailure(CommandError error) {
        CallbackDispatcher.postWithFailure(this.callback, DJICameraError.getDJIError(error));
    }
}
