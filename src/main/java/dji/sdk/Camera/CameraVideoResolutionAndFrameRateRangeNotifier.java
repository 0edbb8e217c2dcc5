/*
 * Runnable that announces a video resolution and frame rate range to all listeners of a
 * DJICameraParameters by calling onCameraVideoResolutionAndFrameRateRangeChange on each one.
 */
package dji.sdk.Camera;

import java.util.Iterator;

class CameraVideoResolutionAndFrameRateRangeNotifier implements Runnable {
    final DJICameraParameters parameters;
    final DJICameraParameters.CameraVideoResolutionAndFrameRateRange range;

    CameraVideoResolutionAndFrameRateRangeNotifier(DJICameraParameters parameters, DJICameraParameters.CameraVideoResolutionAndFrameRateRange range) {
        this.parameters = parameters;
        this.range = range;
    }

    @Override
    public void run() {
        // Listeners are looked up when run executes, so listeners added after construction but
        // before running are also notified.
        Iterator iterator = this.parameters.mDJICameraParametersListeners.iterator();

        while(iterator.hasNext()) {
            DJICameraParameters.DJICameraParametersListener listener = (DJICameraParameters.DJICameraParametersListener)iterator.next();
            listener.onCameraVideoResolutionAndFrameRateRangeChange(this.range.mRangeList);
        }

    }
}
