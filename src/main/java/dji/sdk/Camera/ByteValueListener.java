/*
 * Completes a numeric camera get. On success the int value of the supplied DataBaseCameraGetting
 * goes through BytesUtil.getByte and reaches the DJICompletionCallbackWith as an Integer. On
 * failure the caller gets DJICameraError.getDJIError of the CommandError, and CallbackDispatcher
 * posts both outcomes.
 */
package dji.sdk.Camera;

import dji.midware.data.config.P3.CommandError;
import dji.midware.callback.DataCallback;
import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;
import dji.sdk.util.BytesUtil;

class ByteValueListener implements DataCallback {
    private final DataBaseCameraGetting dataRefer2;
    private final DJIBaseComponent.DJICompletionCallbackWith callback;
    final CameraBase camera;

    ByteValueListener(CameraBase cameraBase, DataBaseCameraGetting dataBaseCameraGetting, DJIBaseComponent.DJICompletionCallbackWith dJICompletionCallbackWith) {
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
        // The value is read at reply time, not at construction, so dataRefer2 must be the data
        // object this command updates.
        int i = BytesUtil.getByte(this.dataRefer2.getValue());
        CallbackDispatcher.postWithSuccess(this.callback, Integer.valueOf(i));
    }
}
