/*
 * Carries a DJIError to a one-value completion callback's onFailure when the dispatcher's handler
 * runs it; postWithFailure posts it only for a non-null callback.
 */
package dji.internal.callback;

import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class CallbackWithFailureRunnable implements Runnable {
    private final DJIBaseComponent.DJICompletionCallbackWith callback;
    private final DJIError djiError;

    CallbackWithFailureRunnable(DJIBaseComponent.DJICompletionCallbackWith callback, DJIError djiError) {
        this.callback = callback;
        this.djiError = djiError;
    }

    @Override
    public void run() {
        this.callback.onFailure(this.djiError);
    }
}
