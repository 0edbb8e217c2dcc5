/*
 * Delivers a stored result to a one-value completion callback's onSuccess when run. The value is
 * kept as Object, and its type is checked by postWithSuccess's signature.
 */
package dji.internal.callback;

import dji.sdk.base.DJIBaseComponent;

class CallbackWithSuccessRunnable implements Runnable {
    private final DJIBaseComponent.DJICompletionCallbackWith callback;
    private final Object object;

    CallbackWithSuccessRunnable(DJIBaseComponent.DJICompletionCallbackWith callback, Object object) {
        this.callback = callback;
        this.object = object;
    }

    @Override
    public void run() {
        this.callback.onSuccess(this.object);
    }
}
