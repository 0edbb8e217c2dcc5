/*
 * Runnable that checks whether the camera's reported video standard matches the requested one and
 * reports the outcome. A match posts completion with no error; any other value posts
 * CAMERA_PARAMETERS_SET_FAILED.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJICameraError;

class VideoStandardCheckTask implements Runnable {
    final CameraBase owner;
    private final DJICompletionCallback callback;
    private final DJICameraSettingsDef.CameraVideoStandard standard;

    VideoStandardCheckTask(CameraBase owner, DJICameraSettingsDef.CameraVideoStandard standard, DJICompletionCallback callback) {
        this.owner = owner;
        this.standard = standard;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The current standard is read from the shared DataCameraGetPushShotParams instance when
        // run, so the check reflects only what that instance last held. The standard field must be
        // non-null, since value() is called on it.
        int current = DataCameraGetPushShotParams.getInstance().getVideoStandard();
        if (this.standard.value() == current) {
            CallbackDispatcher.postCompletion(this.callback, null);
        } else {
            CallbackDispatcher.postCompletion(this.callback, DJICameraError.CAMERA_PARAMETERS_SET_FAILED);
        }
    }
}
