/*
 * Calls a three-value completion callback's onFailure with the stored DJIError on the dispatcher's
 * handler; postThreeParamFailure and the matching notifyError overload build it.
 */
package dji.internal.callback;

import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class ThreeParamFailureRunnable implements Runnable {
    private final DJIBaseComponent.DJICompletionCallbackWithThreeParam callback;
    private final DJIError djiError;

    ThreeParamFailureRunnable(DJIBaseComponent.DJICompletionCallbackWithThreeParam callback, DJIError djiError) {
        this.callback = callback;
        this.djiError = djiError;
    }

    @Override
    public void run() {
        this.callback.onFailure(this.djiError);
    }
}
