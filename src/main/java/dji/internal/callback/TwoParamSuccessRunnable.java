/*
 * Delivers two result values to a two-value completion callback's onSuccess in X, Y order when
 * run. Both are stored as Object and typed by postTwoParamSuccess's signature.
 */
package dji.internal.callback;

import dji.sdk.base.DJIBaseComponent;

class TwoParamSuccessRunnable implements Runnable {
    private final DJIBaseComponent.DJICompletionCallbackWithTwoParam callback;
    private final Object objectX;
    private final Object objectY;

    TwoParamSuccessRunnable(DJIBaseComponent.DJICompletionCallbackWithTwoParam callback, Object objectX, Object objectY) {
        this.callback = callback;
        this.objectX = objectX;
        this.objectY = objectY;
    }

    @Override
    public void run() {
        this.callback.onSuccess(this.objectX, this.objectY);
    }
}
