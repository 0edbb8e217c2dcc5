/*
 * Hands the downloaded media object to the listener's onSuccess when run. It is stored as Object,
 * and its type is checked by postDownloadSuccess's generic signature.
 */
package dji.internal.callback;

import dji.sdk.Camera.DJIMediaManager;

class DownloadSuccessRunnable implements Runnable {
    private final DJIMediaManager.CameraDownloadListener listener;
    private final Object media;

    DownloadSuccessRunnable(DJIMediaManager.CameraDownloadListener listener, Object media) {
        this.listener = listener;
        this.media = media;
    }

    @Override
    public void run() {
        this.listener.onSuccess(this.media);
    }
}
