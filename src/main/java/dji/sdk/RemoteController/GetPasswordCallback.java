/*
 * Reports the password from the DataRcGetPassword singleton as a string, or the converted command
 * error on failure.
 */
package dji.sdk.RemoteController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataRcGetPassword;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIRemoteControllerError;

/** Reports the 4-digit password read back from the DataRcGetPassword reply (a number, so zero-padded). */
class GetPasswordCallback implements CommandCallback {
    final RemoteControllerImpl controller;
    private final DJICompletionCallbackWith<String> callback;

    GetPasswordCallback(RemoteControllerImpl controller, DJICompletionCallbackWith<String> callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        // For example, 7 gives "0007" and 1234 stays "1234".
        CallbackDispatcher.postWithSuccess(this.callback, String.format("%04d", DataRcGetPassword.getInstance().getPassword()));
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postWithFailure(this.callback, DJIRemoteControllerError.getDJIError(commandError));
    }
}
