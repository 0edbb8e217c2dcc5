/*
 * Reports whether the slave is searching for masters, taken from the DataRcGetSearchMode
 * singleton, or the converted command error on failure.
 */
package dji.sdk.RemoteController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataRcGetSearchMode;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIRemoteControllerError;

/** Reports whether the slave is searching for masters, from the DataRcGetSearchMode reply. */
class GetMasterSearchStateCallback implements CommandCallback {
    final RemoteControllerImpl controller;
    private final DJICompletionCallbackWith<Boolean> callback;

    GetMasterSearchStateCallback(RemoteControllerImpl controller, DJICompletionCallbackWith<Boolean> callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        // isEnabled is boxed into the Boolean the callback takes.
        CallbackDispatcher.postWithSuccess(this.callback, DataRcGetSearchMode.getInstance().isEnabled());
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postWithFailure(this.callback, DJIRemoteControllerError.getDJIError(commandError));
    }
}
