/*
 * Runnable that reports a shutter speed range to every listener held by a DJICameraParameters,
 * using the range object passed at construction.
 */
package dji.sdk.Camera;

import java.util.Iterator;

class CameraShutterSpeedRangeNotifier implements Runnable {
    final DJICameraParameters parameters;
    final DJICameraParameters.CameraShutterSpeedRange range;

    CameraShutterSpeedRangeNotifier(DJICameraParameters parameters, DJICameraParameters.CameraShutterSpeedRange range) {
        this.parameters = parameters;
        this.range = range;
    }

    @Override
    public void run() {
        Iterator iterator = this.parameters.mDJICameraParametersListeners.iterator();

        // With no listeners nothing is called; an exception from one listener skips the remaining
        // ones.
        while(iterator.hasNext()) {
            DJICameraParameters.DJICameraParametersListener listener = (DJICameraParameters.DJICameraParametersListener)iterator.next();
            listener.onCameraShutterSpeedRangeChange(this.range.mRangeList);
        }

    }
}
