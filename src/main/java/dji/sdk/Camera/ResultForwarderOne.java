/*
 * Data callback that turns a command reply into a completion. Success posts completion with a null
 * error and ignores the reply model. Failure maps the CommandError through
 * DJICameraError.getDJIError and posts that error to the same callback.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJICameraError;

class ResultForwarderOne implements dji.midware.callback.DataCallback {
    final CameraComponent owner;
    private final DJICompletionCallback callback;

    ResultForwarderOne(CameraComponent owner, DJICompletionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object model) {
        CallbackDispatcher.postCompletion(this.callback, null);
    }

    @Override
    public void onFailure(CommandError error) {
        CallbackDispatcher.postCompletion(this.callback, DJICameraError.getDJIError(error));
    }
}
