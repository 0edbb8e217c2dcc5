/*
 * Runnable that passes an exposure mode range, captured at construction, to every listener on a
 * DJICameraParameters in the order the iterator yields them.
 */
package dji.sdk.Camera;

import java.util.Iterator;

class CameraExposureModeRangeNotifier implements Runnable {
    final DJICameraParameters parameters;
    final DJICameraParameters.CameraExposureModeRange range;

    CameraExposureModeRangeNotifier(DJICameraParameters parameters, DJICameraParameters.CameraExposureModeRange range) {
        this.parameters = parameters;
        this.range = range;
    }

    @Override
    public void run() {
        Iterator iterator = this.parameters.mDJICameraParametersListeners.iterator();

        while(iterator.hasNext()) {
            DJICameraParameters.DJICameraParametersListener listener = (DJICameraParameters.DJICameraParametersListener)iterator.next();
            // A listener that throws stops the loop, so the listeners after it miss this range.
            listener.onCameraExposureModeRangeChange(this.range.mRangeList);
        }

    }
}
