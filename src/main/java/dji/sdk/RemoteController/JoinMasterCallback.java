/*
 * Answers a join-master request. On success, the result code is read from the shared
 * DataRcSetConnectMaster instance and turned into a DJIRCJoinMasterResult with find. On failure,
 * the command error is mapped to a remote-controller error.
 */
package dji.sdk.RemoteController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataRcSetConnectMaster;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIRemoteControllerError;

/** Reports the outcome of joining a master, from the DataRcSetConnectMaster reply. */
class JoinMasterCallback implements CommandCallback {
    final RemoteControllerImpl controller;
    private final DJICompletionCallbackWith<DJIRemoteController.DJIRCJoinMasterResult> callback;

    JoinMasterCallback(RemoteControllerImpl controller, DJICompletionCallbackWith<DJIRemoteController.DJIRCJoinMasterResult> callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        // Reaching onSuccess only means the command completed; what the caller receives is the
        // reply's result code as mapped by find.
        CallbackDispatcher.postWithSuccess(this.callback, DJIRemoteController.DJIRCJoinMasterResult.find(DataRcSetConnectMaster.getInstance().getResult()));
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postWithFailure(this.callback, DJIRemoteControllerError.getDJIError(commandError));
    }
}
