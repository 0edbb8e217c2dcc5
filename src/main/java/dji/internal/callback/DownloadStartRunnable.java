/*
 * Signals the start of a download by calling the listener's onStart when the dispatcher's handler
 * runs it.
 */
package dji.internal.callback;

import dji.sdk.Camera.DJIMediaManager;

class DownloadStartRunnable implements Runnable {
    private final DJIMediaManager.CameraDownloadListener listener;

    DownloadStartRunnable(DJIMediaManager.CameraDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.onStart();
    }
}
