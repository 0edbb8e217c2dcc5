/*
 * Calls a plain completion callback's onResult with the stored DJIError when run on the
 * dispatcher's handler; postCompletion and the matching notifyError overload create it.
 */
package dji.internal.callback;

import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class CompletionResultRunnable implements Runnable {
    private final DJIBaseComponent.DJICompletionCallback callback;
    private final DJIError djiError;

    CompletionResultRunnable(DJIBaseComponent.DJICompletionCallback callback, DJIError djiError) {
        this.callback = callback;
        this.djiError = djiError;
    }

    @Override
    public void run() {
        this.callback.onResult(this.djiError);
    }
}
