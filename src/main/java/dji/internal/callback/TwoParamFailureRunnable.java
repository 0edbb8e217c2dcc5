/*
 * Calls a two-value completion callback's onFailure with the stored DJIError on the dispatcher's
 * handler; postTwoParamFailure and the matching notifyError overload build it.
 */
package dji.internal.callback;

import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class TwoParamFailureRunnable implements Runnable {
    private final DJIBaseComponent.DJICompletionCallbackWithTwoParam callback;
    private final DJIError djiError;

    TwoParamFailureRunnable(DJIBaseComponent.DJICompletionCallbackWithTwoParam callback, DJIError djiError) {
        this.callback = callback;
        this.djiError = djiError;
    }

    @Override
    public void run() {
        this.callback.onFailure(this.djiError);
    }
}
