/*
 * Maps a command reply to a completion: success posts a null error, and a CommandError becomes a
 * DJIFlightControllerError, both through CallbackDispatcher.
 */
package dji.sdk.FlightController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIFlightControllerError;

class FlightErrorCallback implements CommandCallback {
    final FlightControllerImpl controller;
    private final DJICompletionCallback callback;

    FlightErrorCallback(FlightControllerImpl controller, DJICompletionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        // A null callback turns both outcomes into no-ops, so a command can be sent with no
        // listener.
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, null);
        }
    }

    @Override
    public void onFailure(CommandError commandError) {
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, DJIFlightControllerError.getDJIError(commandError));
        }
    }
}
