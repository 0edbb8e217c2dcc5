/*
 * Runnable that CameraDownloadBitmapListener posts to hand a downloaded Bitmap to the static
 * CameraBase.timeLapsePreviewCallback.
 */
package dji.sdk.Camera;

import android.graphics.Bitmap;

class BitmapDeliveryRunnable implements Runnable {
    private final Bitmap bitmap;
    final CameraDownloadBitmapListener listener;

    BitmapDeliveryRunnable(CameraDownloadBitmapListener cameraDownloadBitmapListener, Bitmap bitmap) {
        this.listener = cameraDownloadBitmapListener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The callback is static and may be unset, so the bitmap is dropped when it is null.
        if (CameraBase.timeLapsePreviewCallback != null) {
            CameraBase.timeLapsePreviewCallback.onResult(this.bitmap);
        }
    }
}
