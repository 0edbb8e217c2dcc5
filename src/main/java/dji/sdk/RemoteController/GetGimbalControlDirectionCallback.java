/*
 * Reports the wheel's gimbal axis, or the converted command error on failure. Unlike the other
 * reply handlers, it reads the mode from the request object passed in at construction rather than
 * from a singleton. It maps that mode through DJIRCGimbalControlDirection.find.
 */
package dji.sdk.RemoteController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataRcGetGimbalControlMode;
import dji.sdk.RemoteController.DJIRemoteController.DJIRCGimbalControlDirection;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIRemoteControllerError;

/** Reports the wheel's gimbal axis decoded into the request it was given. */
class GetGimbalControlDirectionCallback implements CommandCallback {
    final RemoteControllerImpl controller;
    private final DJICompletionCallbackWith<DJIRCGimbalControlDirection> callback;
    /**
     * Read only on success, so it has to be the object whose command produced this reply.
     */
    private final DataRcGetGimbalControlMode request;

    GetGimbalControlDirectionCallback(RemoteControllerImpl controller, DJICompletionCallbackWith<DJIRCGimbalControlDirection> callback, DataRcGetGimbalControlMode request) {
        this.controller = controller;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onSuccess(Object obj) {
        // The callback's obj isn't used; the decoded mode is taken from the request.
        CallbackDispatcher.postWithSuccess(this.callback, DJIRCGimbalControlDirection.find(this.request.getMode()));
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postWithFailure(this.callback, DJIRemoteControllerError.getDJIError(commandError));
    }
}
