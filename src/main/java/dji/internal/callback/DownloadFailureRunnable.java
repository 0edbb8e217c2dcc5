/*
 * Passes the stored DJIError to a download listener's onFailure when run on the dispatcher's
 * handler; postDownloadFailure builds it only for a non-null listener.
 */
package dji.internal.callback;

import dji.sdk.Camera.DJIMediaManager;
import dji.sdk.base.DJIError;

class DownloadFailureRunnable implements Runnable {
    private final DJIMediaManager.CameraDownloadListener listener;
    private final DJIError error;

    DownloadFailureRunnable(DJIMediaManager.CameraDownloadListener listener, DJIError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        this.listener.onFailure(this.error);
    }
}
