/*
 * Reports the controller's mode and whether its partner is connected, both from the
 * DataRcGetMaster singleton, through a two-parameter callback.
 */
package dji.sdk.RemoteController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataRcGetMaster;
import dji.sdk.RemoteController.DJIRemoteController.DJIRemoteControllerMode;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWithTwoParam;
import dji.sdk.base.DJIRemoteControllerError;

/** Reports the master/slave/normal mode and whether the partner is connected, from the DataRcGetMaster reply. */
class GetRemoteControllerModeCallback implements CommandCallback {
    final RemoteControllerImpl controller;
    private final DJICompletionCallbackWithTwoParam<DJIRemoteControllerMode, Boolean> callback;

    GetRemoteControllerModeCallback(RemoteControllerImpl controller, DJICompletionCallbackWithTwoParam<DJIRemoteControllerMode, Boolean> callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        DataRcGetMaster reply = DataRcGetMaster.getInstance();
        // The mode code is mapped through DJIRemoteControllerMode.find, and the connection flag is
        // boxed into a Boolean.
        CallbackDispatcher.postTwoParamSuccess(this.callback, DJIRemoteControllerMode.find(reply.getMode()), Boolean.valueOf(reply.isConnected()));
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postTwoParamFailure(this.callback, DJIRemoteControllerError.getDJIError(commandError));
    }
}
