/*
 * Turns the reply to a slave gimbal-speed read into the caller's result. The command layer calls
 * onSuccess or onFailure when the request finishes. The speeds are read back from the same request
 * object that was sent, so this callback must be built with the exact object whose reply gets
 * decoded.
 */
package dji.sdk.RemoteController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataRcGetGimbalSpeed;
import dji.sdk.RemoteController.DJIRemoteController.DJIRCGimbalControlSpeed;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIRemoteControllerError;

/** Reports the slave gimbal speeds decoded into the request it was given. */
class GetSlaveGimbalSpeedCallback implements CommandCallback {
    final RemoteControllerImpl controller;
    private final DJICompletionCallbackWith<DJIRCGimbalControlSpeed> callback;
    private final DataRcGetGimbalSpeed request;

    GetSlaveGimbalSpeedCallback(RemoteControllerImpl controller, DJICompletionCallbackWith<DJIRCGimbalControlSpeed> callback, DataRcGetGimbalSpeed request) {
        this.controller = controller;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onSuccess(Object obj) {
        // Pitch, roll and yaw go into the new speed object in that constructor order, so
        // reordering these getters would swap axes for the caller.
        CallbackDispatcher.postWithSuccess(this.callback, new DJIRCGimbalControlSpeed(this.request.getPitch(), this.request.getRoll(), this.request.getYaw()));
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postWithFailure(this.callback, DJIRemoteControllerError.getDJIError(commandError));
    }
}
