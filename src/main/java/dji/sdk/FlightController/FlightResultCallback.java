/*
 * Applies the same mapping as FlightErrorCallback, success to a null error and CommandError to
 * DJIFlightControllerError, posted through CallbackDispatcher.
 */
package dji.sdk.FlightController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIFlightControllerError;

class FlightResultCallback implements CommandCallback {
    final FlightControllerImpl controller;
    private final DJICompletionCallback callback;

    FlightResultCallback(FlightControllerImpl controller, DJICompletionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        // No null test guards either path, so the callback, even when null, is handed to
        // postCompletion exactly as given.
        CallbackDispatcher.postCompletion(this.callback, null);
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postCompletion(this.callback, DJIFlightControllerError.getDJIError(commandError));
    }
}
