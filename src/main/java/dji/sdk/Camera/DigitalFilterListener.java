/*
 * Resolves a finished camera get into a DJICameraSettingsDef.CameraDigitalFilter. The int value of
 * the given DataBaseCameraGetting is looked up with CameraDigitalFilter.find and posted to the
 * DJICompletionCallbackWith. A failure posts the camera error mapped from the CommandError.
 */
package dji.sdk.Camera;

import dji.midware.data.config.P3.CommandError;
import dji.midware.callback.DataCallback;
import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;

class DigitalFilterListener implements DataCallback {
    private final DataBaseCameraGetting dataRefer2;
    private final DJIBaseComponent.DJICompletionCallbackWith callback;
    final CameraBase camera;

    DigitalFilterListener(CameraBase cameraBase, DataBaseCameraGetting dataBaseCameraGetting, DJIBaseComponent.DJICompletionCallbackWith dJICompletionCallbackWith) {
        this.camera = cameraBase;
        this.dataRefer2 = dataBaseCameraGetting;
        this.callback = dJICompletionCallbackWith;
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postWithFailure(this.callback, DJICameraError.getDJIError(commandError));
    }

    @Override
    public void onSuccess(Object obj) {
        // The lookup uses the getter's value at reply time, and whatever find returns is posted
        // unchanged.
        DJICameraSettingsDef.CameraDigitalFilter filter = DJICameraSettingsDef.CameraDigitalFilter.find(this.dataRefer2.getValue());
        CallbackDispatcher.postWithSuccess(this.callback, filter);
    }
}
