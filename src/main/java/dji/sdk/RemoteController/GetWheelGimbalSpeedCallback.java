/*
 * Answers a wheel gimbal-speed read: on success the gain is taken from the shared
 * DataRcGetWheelGain instance, and on failure the command error is mapped to a remote-controller
 * error.
 */
package dji.sdk.RemoteController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataRcGetWheelGain;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIRemoteControllerError;

/** Reports the wheel's gimbal speed read back from the DataRcGetWheelGain reply. */
class GetWheelGimbalSpeedCallback implements CommandCallback {
    final RemoteControllerImpl controller;
    private final DJICompletionCallbackWith<Short> callback;

    GetWheelGimbalSpeedCallback(RemoteControllerImpl controller, DJICompletionCallbackWith<Short> callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        // The obj argument is ignored; the value comes from the singleton, so it reflects whatever
        // that instance last decoded.
        CallbackDispatcher.postWithSuccess(this.callback, DataRcGetWheelGain.getInstance().getGain());
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postWithFailure(this.callback, DJIRemoteControllerError.getDJIError(commandError));
    }
}
