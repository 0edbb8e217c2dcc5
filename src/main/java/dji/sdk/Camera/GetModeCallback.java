/*
 * Turns the answer to a camera-mode query into a CameraMode for the caller. On success it reads
 * the mode from the DataCameraGetMode singleton rather than from the passed model, remaps two
 * device values, and posts the enum found. On failure it posts the translated command error.
 * Neither path checks the callback for null.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraMode;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJICameraError;

class GetModeCallback implements CommandCallback {
    private final DJICompletionCallbackWith<CameraMode> callback;
    final CameraBase camera;

    GetModeCallback(CameraBase cameraBase, DJICompletionCallbackWith<CameraMode> cb) {
        this.camera = cameraBase;
        this.callback = cb;
    }

    @Override
    public void onSuccess(Object model) {
        CameraMode mode = CameraMode.Unknown;
        int modeValue = DataCameraGetMode.getInstance().getMode().value();
        // Map the device's mode values 6 and 7 onto the CameraMode values 2 and 4
        switch (modeValue) {
            case 6:
                modeValue = 2;
                break;
            case 7:
                modeValue = 4;
                break;
        }
        // Values other than 6 and 7 reach CameraMode.find unchanged; for example, 1 stays 1.
        CallbackDispatcher.postWithSuccess(this.callback, CameraMode.find(modeValue));
    }

    @Override
    public void onFailure(CommandError ex) {
        CallbackDispatcher.postWithFailure(this.callback, DJICameraError.getDJIError(ex));
    }
}
