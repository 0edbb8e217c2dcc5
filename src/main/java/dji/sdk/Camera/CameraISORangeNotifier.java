/*
 * Runnable that notifies each listener of a DJICameraParameters about a new ISO range by calling
 * onCameraISORangeChange with the stored range list.
 */
package dji.sdk.Camera;

import java.util.Iterator;

class CameraISORangeNotifier implements Runnable {
    final DJICameraParameters parameters;
    final DJICameraParameters.CameraISORange range;

    CameraISORangeNotifier(DJICameraParameters parameters, DJICameraParameters.CameraISORange range) {
        this.parameters = parameters;
        this.range = range;
    }

    @Override
    public void run() {
        // The listener collection is read at run time, not at construction.
        Iterator iterator = this.parameters.mDJICameraParametersListeners.iterator();

        while(iterator.hasNext()) {
            DJICameraParameters.DJICameraParametersListener listener = (DJICameraParameters.DJICameraParametersListener)iterator.next();
            listener.onCameraISORangeChange(this.range.mRangeList);
        }

    }
}
