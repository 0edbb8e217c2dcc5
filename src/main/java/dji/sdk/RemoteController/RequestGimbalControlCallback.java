/*
 * Answers a gimbal-control request. On success, the master's answer is read from the shared
 * DataRcRequestGimbalCtrPermission instance and turned into a DJIRCRequestGimbalControlResult by
 * find. On failure, the command error becomes a remote-controller error.
 */
package dji.sdk.RemoteController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataRcRequestGimbalCtrPermission;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIRemoteControllerError;

/** Reports the master's answer to a gimbal-control request, from the DataRcRequestGimbalCtrPermission reply. */
class RequestGimbalControlCallback implements CommandCallback {
    final RemoteControllerImpl controller;
    private final DJICompletionCallbackWith<DJIRemoteController.DJIRCRequestGimbalControlResult> callback;

    RequestGimbalControlCallback(RemoteControllerImpl controller, DJICompletionCallbackWith<DJIRemoteController.DJIRCRequestGimbalControlResult> callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        // The obj argument is not used; the result code is taken from the singleton, so it holds
        // whatever that instance decoded last.
        CallbackDispatcher.postWithSuccess(this.callback, DJIRemoteController.DJIRCRequestGimbalControlResult.find(DataRcRequestGimbalCtrPermission.getInstance().getResult()));
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postWithFailure(this.callback, DJIRemoteControllerError.getDJIError(commandError));
    }
}
