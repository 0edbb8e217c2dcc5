/*
 * Background thread that sends a record-start command and waits on the shared record lock. On a
 * positive result it marks CameraComponent's video state started and posts completion with no
 * error.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.model.P3.DataSpecialControl;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJICameraError;

class RecordStartTask extends Thread {
    final CameraComponent owner;
    private final DJICompletionCallback callback;

    RecordStartTask(CameraComponent owner, DJICompletionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            WaitLockWrapper.RecordLock.getInstance().arm();
            DataSpecialControl.getInstance().setRecordType(true).start(20L);
            WaitLockWrapper.RecordLock.getInstance().await();
            if (WaitLockWrapper.RecordLock.getInstance().getResult()) {
                CameraComponent.videoState.getInstance().markStarted();
                CallbackDispatcher.postCompletion(this.callback, null);
                // Returning here keeps the timeout error below from also being posted after
                // success.
                return;
            }
            CallbackDispatcher.postCompletion(this.callback, DJICameraError.CAMERA_EXEC_TIMEOUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
