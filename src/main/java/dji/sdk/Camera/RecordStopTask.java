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
            // Armed before sending, as with start. Unlike RecordStartTask, a successful stop
            // leaves the video state untouched.
            WaitLockWrapper.RecordLock.getInstance().arm();
            DataSpecialControl.getInstance().setRecordType(false).start(20L);
            WaitLockWrapper.RecordLock.getInstance().await();
            if (WaitLockWrapper.RecordLock.getInstance().getResult()) {
                CallbackDispatcher.postCompletion(this.callback, null);
                return;
            }
            CallbackDispatcher.postCompletion(this.callback, DJICameraError.CAMERA_EXEC_TIMEOUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
