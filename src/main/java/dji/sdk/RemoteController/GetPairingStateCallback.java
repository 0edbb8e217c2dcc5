/*
 * Reports the pairing state from the DataRcPairing singleton, or the converted command error on
 * failure.
 */
package dji.sdk.RemoteController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataRcPairing;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIRemoteControllerError;

/** Reports the pairing state read back from the DataRcPairing reply. */
class GetPairingStateCallback implements CommandCallback {
    final RemoteControllerImpl controller;
    private final DJICompletionCallbackWith<DJIRemoteController.DJIRCToAircraftPairingState> callback;

    GetPairingStateCallback(RemoteControllerImpl controller, DJICompletionCallbackWith<DJIRemoteController.DJIRCToAircraftPairingState> callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        // The raw state code is mapped through DJIRCToAircraftPairingState.find.
        CallbackDispatcher.postWithSuccess(this.callback, DJIRemoteController.DJIRCToAircraftPairingState.find(DataRcPairing.getInstance().getState()));
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postWithFailure(this.callback, DJIRemoteControllerError.getDJIError(commandError));
    }
}
