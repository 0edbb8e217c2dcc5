/*
 * Reports download speed data: run passes doneBytes, totalBytes and timeElapsed, exactly as given
 * to postDownloadRate, to the listener's onRateUpdate. Any rate computation from these counts
 * happens in the listener.
 */
package dji.internal.callback;

import dji.sdk.Camera.DJIMediaManager;

class DownloadRateRunnable implements Runnable {
    private final DJIMediaManager.CameraDownloadListener listener;
    private final long doneBytes;
    private final long totalBytes;
    private final long timeElapsed;

    DownloadRateRunnable(DJIMediaManager.CameraDownloadListener listener, long doneBytes, long totalBytes, long timeElapsed) {
        this.listener = listener;
        this.doneBytes = doneBytes;
        this.totalBytes = totalBytes;
        this.timeElapsed = timeElapsed;
    }

    @Override
    public void run() {
        this.listener.onRateUpdate(this.doneBytes, this.totalBytes, this.timeElapsed);
    }
}
