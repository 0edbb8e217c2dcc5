/*
 * Reports a single numeric camera setting. When the command finishes, the value held by the given
 * DataBaseCameraGetting is passed through BytesUtil.getByte and posted as an Integer. A failure
 * instead posts the CommandError mapped by DJICameraError.getDJIError.
 */
package dji.sdk.Camera;

import dji.midware.data.config.P3.CommandError;
import dji.midware.callback.DataCallback;
import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;
import dji.sdk.util.BytesUtil;

class ByteGetterListener implements DataCallback {
    /**
     * This must be the object the command fills, since its value is read only once onSuccess
     * fires, not at construction.
     */
    private final DataBaseCameraGetting getter;
    private final DJIBaseComponent.DJICompletionCallbackWith callback;
    final CameraBase camera;

    ByteGetterListener(CameraBase cameraBase, DataBaseCameraGetting dataBaseCameraGetting, DJIBaseComponent.DJICompletionCallbackWith dJICompletionCallbackWith) {
        this.camera = cameraBase;
        this.getter = dataBaseCameraGetting;
        this.callback = dJICompletionCallbackWith;
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postWithFailure(this.callback, DJICameraError.getDJIError(commandError));
    }

    @Override
    public void onSuccess(Object obj) {
        int i = BytesUtil.getByte(this.getter.getValue());
        CallbackDispatcher.postWithSuccess(this.callback, Integer.valueOf(i));
    }
}
