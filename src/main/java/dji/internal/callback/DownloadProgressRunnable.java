/*
 * Reports download progress: run hands the doneBytes and totalBytes captured when
 * postDownloadProgress was called to the listener's onProgress, so the listener sees those counts,
 * not later ones.
 */
package dji.internal.callback;

import dji.sdk.Camera.DJIMediaManager;

class DownloadProgressRunnable implements Runnable {
    private final DJIMediaManager.CameraDownloadListener listener;
    private final long doneBytes;
    private final long totalBytes;

    DownloadProgressRunnable(DJIMediaManager.CameraDownloadListener listener, long doneBytes, long totalBytes) {
        this.listener = listener;
        this.doneBytes = doneBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        this.listener.onProgress(this.doneBytes, this.totalBytes);
    }
}
