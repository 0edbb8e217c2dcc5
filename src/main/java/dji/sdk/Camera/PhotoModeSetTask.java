/*
 * Background thread that sends a photo-type command for the requested shoot mode and then blocks
 * on the shared photo lock until the wait ends. On a positive lock result it marks
 * CameraComponent's photo state started and posts completion with no error. Otherwise it posts
 * CAMERA_EXEC_TIMEOUT.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.model.P3.DataCameraGetPushTauParam;
import dji.midware.data.model.P3.DataSpecialControl;
import dji.midware.data.model.P3.PhotoTypeDef.PhotoType;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJICameraError;

class PhotoModeSetTask extends Thread {
    final CameraComponent owner;
    private final DJICameraSettingsDef.CameraShootPhotoMode mode;
    private final DJICompletionCallback callback;

    PhotoModeSetTask(CameraComponent owner, DJICameraSettingsDef.CameraShootPhotoMode mode, DJICompletionCallback callback) {
        this.owner = owner;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The lock is armed before the command goes out, so the await below waits on this
            // request's outcome.
            WaitLockWrapper.PhotoLock.getInstance().arm();
            if (this.mode == DJICameraSettingsDef.CameraShootPhotoMode.Single) {
                DataSpecialControl.getInstance().setPhotoType(PhotoType.SINGLE).start(20L);
            }
            // Interval mode sends TIME with 255 and the interval currently held by
            // DataCameraGetPushTauParam. A mode other than Single or Interval sends no command,
            // yet it still arms and awaits the lock.
            if (this.mode == DJICameraSettingsDef.CameraShootPhotoMode.Interval) {
                DataSpecialControl.getInstance().setPhotoType(PhotoType.TIME, 255, DataCameraGetPushTauParam.getInstance().getPhotoInterval()).start(20L);
            }
            WaitLockWrapper.PhotoLock.getInstance().await();
            if (WaitLockWrapper.PhotoLock.getInstance().getResult()) {
                CameraComponent.photoState.getInstance().markStarted();
                CallbackDispatcher.postCompletion(this.callback, null);
            } else {
                CallbackDispatcher.postCompletion(this.callback, DJICameraError.CAMERA_EXEC_TIMEOUT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
