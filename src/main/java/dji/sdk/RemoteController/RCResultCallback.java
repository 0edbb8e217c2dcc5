/*
 * Shared base for remote-controller callbacks whose commands return no value. Its subclasses add
 * only a constructor, so every outcome arrives through the single onResult of
 * DJICompletionCallback.
 */
package dji.sdk.RemoteController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIRemoteControllerError;

/**
 * Result of a remote-controller command that only succeeds or fails: success reports a null error,
 * a failure the remote-controller error for the command error. A null callback drops the result.
 */
class RCResultCallback implements CommandCallback {
    final RemoteControllerImpl controller;
    private final DJICompletionCallback callback;

    RCResultCallback(RemoteControllerImpl controller, DJICompletionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        // A null error is how a DJICompletionCallback learns that the command succeeded.
        CallbackDispatcher.postCompletion(this.callback, null);
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postCompletion(this.callback, DJIRemoteControllerError.getDJIError(commandError));
    }
}
