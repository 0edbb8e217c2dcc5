/*
 * Reports the quick playback time setting. On success the int from the shared
 * DataCameraGetQuickPlayBack instance is posted as an Integer to the DJICompletionCallbackWith. On
 * failure the mapped camera error is posted, both through CallbackDispatcher.
 */
package dji.sdk.Camera;

import dji.midware.data.config.P3.CommandError;
import dji.midware.callback.DataCallback;
import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.model.P3.DataCameraGetQuickPlayBack;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;

class QuickPlayBackTimeListener implements DataCallback {
    private final DJIBaseComponent.DJICompletionCallbackWith callback;
    final CameraBase camera;

    QuickPlayBackTimeListener(CameraBase cameraBase, DJIBaseComponent.DJICompletionCallbackWith dJICompletionCallbackWith) {
        this.camera = cameraBase;
        this.callback = dJICompletionCallbackWith;
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postWithFailure(this.callback, DJICameraError.getDJIError(commandError));
    }

    @Override
    public void onSuccess(Object obj) {
        // The time comes from the singleton rather than obj, so it reflects whatever that instance
        // holds when onSuccess runs.
        CallbackDispatcher.postWithSuccess(this.callback, Integer.valueOf(DataCameraGetQuickPlayBack.getInstance().getTime()));
    }
}
