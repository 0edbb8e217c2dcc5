/*
 * Download listener that forwards only a successful result. The Bitmap is posted through
 * CallbackDispatcher inside a BitmapDeliveryRunnable, and failure, progress, rate and start events
 * are ignored.
 */
package dji.sdk.Camera;

import android.graphics.Bitmap;

import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIError;

class CameraDownloadBitmapListener implements DJIMediaManager.CameraDownloadListener {
    final CameraBase camera;

    CameraDownloadBitmapListener(CameraBase cameraBase) {
        this.camera = cameraBase;
    }

    public void deliverBitmap(Bitmap bitmap) {
        CallbackDispatcher.post(new BitmapDeliveryRunnable(this, bitmap));
    }

    @Override
    public void onFailure(DJIError dJIError) {
    }

    @Override
    public void onProgress(long j, long j2) {
    }

    @Override
    public void onRateUpdate(long j, long j2, long j3) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object obj) {
        // The result is cast without a check, so a non-Bitmap result would throw
        // ClassCastException here.
        deliverBitmap((Bitmap) obj);
    }
}
