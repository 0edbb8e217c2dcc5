/*
 * Final link of the stop-IOC chain: StopIocCallback passes this to exitNavigationMode, and that
 * step's result, success or error, is posted unchanged to the caller's callback when the callback
 * is not null.
 */
package dji.sdk.FlightController;

import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIError;

class ExitNavigationCallback implements DJICompletionCallback {
    final StopIocCallback owner;
    private final DJICompletionCallback callback;

    ExitNavigationCallback(StopIocCallback owner, DJICompletionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(DJIError error) {
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, error);
        }
    }
}
