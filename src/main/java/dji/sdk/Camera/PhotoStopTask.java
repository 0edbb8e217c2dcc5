/*
 * Background thread that sends a STOP photo-type command and waits on the shared photo lock. On a
 * positive result it marks the photo state stopped and then posts completion with no error. A
 * negative result posts CAMERA_EXEC_TIMEOUT.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.model.P3.DataSpecialControl;
import dji.midware.data.model.P3.PhotoTypeDef.PhotoType;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJICameraError;

class PhotoStopTask extends Thread {
    final CameraComponent owner;
    private final DJICompletionCallback callback;

    PhotoStopTask(CameraComponent owner, DJICompletionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Arming first ties the wait below to this command. This is the same lock the
            // mode-setting task uses, so the two tasks share one result.
            WaitLockWrapper.PhotoLock.getInstance().arm();
            DataSpecialControl.getInstance().setPhotoType(PhotoType.STOP).start(20L);
            WaitLockWrapper.PhotoLock.getInstance().await();
            if (WaitLockWrapper.PhotoLock.getInstance().getResult()) {
                CameraComponent.photoState.getInstance().markStopped();
                CallbackDispatcher.postCompletion(this.callback, null);
            } else {
                CallbackDispatcher.postCompletion(this.callback, DJICameraError.CAMERA_EXEC_TIMEOUT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
