/*
 * Runnable that delivers an exposure compensation range to each listener registered on a
 * DJICameraParameters; the range is fixed at construction, but the listeners are whichever are
 * present when run executes.
 */
package dji.sdk.Camera;

import java.util.Iterator;

class CameraExposureCompensationRangeNotifier implements Runnable {
    final DJICameraParameters parameters;
    final DJICameraParameters.CameraExposureCompensationRange range;

    CameraExposureCompensationRangeNotifier(DJICameraParameters parameters, DJICameraParameters.CameraExposureCompensationRange range) {
        this.parameters = parameters;
        this.range = range;
    }

    @Override
    public void run() {
        Iterator iterator = this.parameters.mDJICameraParametersListeners.iterator();

        // An empty listener collection makes run a no-op.
        while(iterator.hasNext()) {
            DJICameraParameters.DJICameraParametersListener listener = (DJICameraParameters.DJICameraParametersListener)iterator.next();
            listener.onCameraExposureCompensationRangeChange(this.range.mRangeList);
        }

    }
}
