/*
 * Runnable that forwards a camera mode range to all listeners registered on the given
 * DJICameraParameters, with one call per listener.
 */
package dji.sdk.Camera;

import java.util.Iterator;

class CameraModeRangeNotifier implements Runnable {
    final DJICameraParameters parameters;
    final DJICameraParameters.CameraModeRange range;

    CameraModeRangeNotifier(DJICameraParameters parameters, DJICameraParameters.CameraModeRange range) {
        this.parameters = parameters;
        this.range = range;
    }

    @Override
    public void run() {
        Iterator iterator = this.parameters.mDJICameraParametersListeners.iterator();

        while(iterator.hasNext()) {
            DJICameraParameters.DJICameraParametersListener listener = (DJICameraParameters.DJICameraParametersListener)iterator.next();
            // All listeners receive one and the same mRangeList object.
            listener.onCameraModeRangeChange(this.range.mRangeList);
        }

    }
}
