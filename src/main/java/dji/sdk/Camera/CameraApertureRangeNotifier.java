/*
 * Runnable that pushes one aperture range to all listeners registered on a DJICameraParameters,
 * reading the listener collection only when run executes.
 */
package dji.sdk.Camera;

import java.util.Iterator;

class CameraApertureRangeNotifier implements Runnable {
    final DJICameraParameters parameters;
    final DJICameraParameters.CameraApertureRange range;

    CameraApertureRangeNotifier(DJICameraParameters parameters, DJICameraParameters.CameraApertureRange range) {
        this.parameters = parameters;
        this.range = range;
    }

    @Override
    public void run() {
        Iterator iterator = this.parameters.mDJICameraParametersListeners.iterator();

        while(iterator.hasNext()) {
            DJICameraParameters.DJICameraParametersListener listener = (DJICameraParameters.DJICameraParametersListener)iterator.next();
            // Every listener gets the same mRangeList reference, and an exception thrown by one
            // listener ends the loop early.
            listener.onCameraApertureRangeChange(this.range.mRangeList);
        }

    }
}
