/*
 * Reports the remote controller's name from the DataRcGetName singleton, or the converted command
 * error on failure.
 */
package dji.sdk.RemoteController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataRcGetName;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIRemoteControllerError;

/** Reports the remote controller's name read back from the DataRcGetName reply. */
class GetNameCallback implements CommandCallback {
    final RemoteControllerImpl controller;
    private final DJICompletionCallbackWith<String> callback;

    GetNameCallback(RemoteControllerImpl controller, DJICompletionCallbackWith<String> callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        // The reply's name string is passed on unchanged; obj isn't read.
        CallbackDispatcher.postWithSuccess(this.callback, DataRcGetName.getInstance().getName());
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postWithFailure(this.callback, DJIRemoteControllerError.getDJIError(commandError));
    }
}
