/*
 * Turns a midware CommandCallback result into an SDK completion callback: a CommandError is
 * converted with DJIError.getDJIError and posted through CallbackDispatcher, a success is posted
 * with no error, and when the callback is null both outcomes are dropped.
 */
package dji.sdk.AirLink;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class CompletionAdapter implements CommandCallback {

    final AirLinkHolder owner;
    private final DJIBaseComponent.DJICompletionCallback callback;

    CompletionAdapter(AirLinkHolder owner, DJIBaseComponent.DJICompletionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(CommandError error) {
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, DJIError.getDJIError(error));
        }
    }

    @Override
    public void onSuccess(Object result) {
        // A null error is how the completion callback is told the command succeeded.
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, null);
        }
    }
}
