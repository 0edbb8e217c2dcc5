/*
 * Reports the master this controller has joined, as id, name and password from the
 * DataRcGetConnectMaster singleton, through a three-parameter callback, or an error.
 */
package dji.sdk.RemoteController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataRcGetConnectMaster;
import dji.midware.data.model.P3.DataRcGetSlaveList;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWithThreeParam;
import dji.sdk.base.DJIRemoteControllerError;

/** Reports the joined master's id, name and password from the DataRcGetConnectMaster reply. */
class GetJoinedMasterCallback implements CommandCallback {
    final RemoteControllerImpl controller;
    private final DJICompletionCallbackWithThreeParam<Integer, String, String> callback;

    GetJoinedMasterCallback(RemoteControllerImpl controller, DJICompletionCallbackWithThreeParam<Integer, String, String> callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        DataRcGetSlaveList.RcModel master = DataRcGetConnectMaster.getInstance().getMaster();
        // The command succeeded, but no master was in the reply; this is reported as
        // COMMON_UNKNOWN.
        if (master == null) {
            CallbackDispatcher.postThreeParamFailure(this.callback, DJIRemoteControllerError.COMMON_UNKNOWN);
            return;
        }
        // The password is padded to four digits, so 42 becomes "0042"; values above 9999 come out
        // longer.
        CallbackDispatcher.postThreeParamSuccess(this.callback, Integer.valueOf(master.id), master.name, String.format("%04d", master.password));
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postThreeParamFailure(this.callback, DJIRemoteControllerError.getDJIError(commandError));
    }
}
