/*
 * Reports the two custom button settings from the DataRcGetCustomFuction singleton as a pair of
 * Shorts to a two-parameter callback, or the converted command error on failure.
 */
package dji.sdk.RemoteController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataRcGetCustomFuction;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWithTwoParam;
import dji.sdk.base.DJIRemoteControllerError;

/** Reports the two custom button tags read back from the DataRcGetCustomFuction reply. */
class GetCustomButtonTagCallback implements CommandCallback {
    final RemoteControllerImpl controller;
    private final DJICompletionCallbackWithTwoParam<Short, Short> callback;

    GetCustomButtonTagCallback(RemoteControllerImpl controller, DJICompletionCallbackWithTwoParam<Short, Short> callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        DataRcGetCustomFuction reply = DataRcGetCustomFuction.getInstance();
        // Boxed because the callback takes Short for both values; custom1 comes first and custom2
        // second.
        CallbackDispatcher.postTwoParamSuccess(this.callback, Short.valueOf(reply.getCustom1()), Short.valueOf(reply.getCustom2()));
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postTwoParamFailure(this.callback, DJIRemoteControllerError.getDJIError(commandError));
    }
}
