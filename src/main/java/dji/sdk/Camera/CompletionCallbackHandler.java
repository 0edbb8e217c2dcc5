/*
 * Passes a command result for an X3Camera to the caller's completion callback. Success posts a
 * null error, and failure posts the error translated by DJICameraError.getDJIError. Nothing is
 * posted when the caller gave a null callback. The component reference is stored but not read.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJICameraError;

class CompletionCallbackHandler implements CommandCallback {
    final X3Camera component;
    private final DJICompletionCallback callback;

    CompletionCallbackHandler(X3Camera comp, DJICompletionCallback cb) {
        this.component = comp;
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
