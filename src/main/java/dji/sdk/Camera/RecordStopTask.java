/*
 * Background thread that sends a record-stop command and waits on the same record lock as the
 * start task. It then reports completion with no error, or with CAMERA_EXEC_TIMEOUT.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.model.P3.DataSpecialControl;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJICameraError;

class RecordStopTask extends Thread {
    final CameraComponent owner;
    private final DJICompletionCallback callback;

    RecordStopTask(CameraComponent owner, DJICompletionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Armed before sending, as with start. A confirmed stop marks the video state stopped.
            WaitLockWrapper.RecordLock.getInstance().arm();
            DataSpecialControl.getInstance().setRecordType(false).start(20L);
            WaitLockWrapper.RecordLock.getInstance().await();
            if (WaitLockWrapper.RecordLock.getInstance().getResult()) {
                CameraComponent.videoState.getInstance().markStopped();
                CallbackDispatcher.postCompletion(this.callback, null);
                // The early return keeps success from falling through to the timeout post below.
                return;
            }
            CallbackDispatcher.postCompletion(this.callback, DJICameraError.CAMERA_EXEC_TIMEOUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
