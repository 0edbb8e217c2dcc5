/*
 * Passes the focus-target command's result to the caller's completion callback. A success
 * completes with a null error, and a failure completes with the translated command error. Both
 * outcomes are dropped when no callback was supplied. The owner camera is stored but not
 * consulted.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJICameraError;

class FocusTargetCompletionCallback implements CommandCallback {
    final AbstractCamera owner;
    private final DJICompletionCallback callback;

    FocusTargetCompletionCallback(AbstractCamera cam, DJICompletionCallback cb) {
        this.owner = cam;
        this.callback = cb;
    }

    @Override
    public void onSuccess(Object model) {
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, null);
        }
    }

    @Override
    public void onFailure(CommandError ex) {
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, DJICameraError.getDJIError(ex));
        }
    }
}
