/*
 * Turns a completed AEB-parameters read into a DJICameraSettingsDef.CameraPhotoAEBParam for the
 * caller's DJICompletionCallbackWith, with both outcomes posted through CallbackDispatcher.
 */
package dji.sdk.Camera;

import dji.midware.data.config.P3.CommandError;
import dji.midware.callback.DataCallback;
import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.model.P3.DataCameraGetAEBParams;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;

class AebParamListener implements DataCallback {
    private final DJIBaseComponent.DJICompletionCallbackWith callback;
    final CameraBase camera;

    AebParamListener(CameraBase cameraBase, DJIBaseComponent.DJICompletionCallbackWith dJICompletionCallbackWith) {
        this.camera = cameraBase;
        this.callback = dJICompletionCallbackWith;
    }

    @Override
    public void onFailure(CommandError commandError) {
        // The CommandError is discarded, so any failure is reported as
        // CAMERA_PARAMETERS_GET_FAILED, whatever went wrong.
        CallbackDispatcher.postWithFailure(this.callback, DJICameraError.CAMERA_PARAMETERS_GET_FAILED);
    }

    @Override
    public void onSuccess(Object obj) {
        // A new param object is built for each reply and filled from the shared
        // DataCameraGetAEBParams instance rather than from obj, so the exposure offset and capture
        // count are whatever that instance holds when onSuccess runs.
        DJICameraSettingsDef.CameraPhotoAEBParam cameraPhotoAEBParam = new DJICameraSettingsDef.CameraPhotoAEBParam();
        cameraPhotoAEBParam.exposureOffset = DataCameraGetAEBParams.getInstance().getExposureValue();
        cameraPhotoAEBParam.captureCount = DataCameraGetAEBParams.getInstance().getAEBNumber();
        CallbackDispatcher.postWithSuccess(this.callback, cameraPhotoAEBParam);
    }
}
