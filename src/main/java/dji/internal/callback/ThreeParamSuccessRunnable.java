/*
 * Delivers three result values to a three-value completion callback's onSuccess in X, Y, Z order
 * when run. They are stored as Object and typed by postThreeParamSuccess's signature.
 */
package dji.internal.callback;

import dji.sdk.base.DJIBaseComponent;

class ThreeParamSuccessRunnable implements Runnable {
    private final DJIBaseComponent.DJICompletionCallbackWithThreeParam callback;
    private final Object objectX;
    private final Object objectY;
    private final Object objectZ;

    ThreeParamSuccessRunnable(DJIBaseComponent.DJICompletionCallbackWithThreeParam callback, Object objectX, Object objectY, Object objectZ) {
        this.callback = callback;
        this.objectX = objectX;
        this.objectY = objectY;
        this.objectZ = objectZ;
    }

    @Override
    public void run() {
        this.callback.onSuccess(this.objectX, this.objectY, this.objectZ);
    }
}
