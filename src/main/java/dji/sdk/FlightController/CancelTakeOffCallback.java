/*
 * Handles the reply to a cancel-take-off command. A failure is mapped to a flight-controller
 * error. A success is checked against the aircraft's flight mode through CancelTakeOffVerifier
 * before the caller gets an answer. If the mode has not yet left AutoTakeOff, the verifier is
 * stored in FlightControllerImpl's shared tester map under FLIGHT_CONTROLLER_CANCEL_TAKE_OFF and
 * handed to startCounting.
 */
package dji.sdk.FlightController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIFlightControllerError;
import dji.sdk.util.CompletionTester;

class CancelTakeOffCallback implements CommandCallback {
    final FlightControllerImpl controller;
    private final DJICompletionCallback callback;

    CancelTakeOffCallback(FlightControllerImpl controller, DJICompletionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        // With a null callback no verifier is created, so a successful reply has no further
        // effect.
        if (this.callback != null) {
            CompletionTester completionTester = new CancelTakeOffVerifier(this, this.callback, 10000, "FLIGHT_CONTROLLER_CANCEL_TAKE_OFF");
            if (completionTester.Verify()) {
                CallbackDispatcher.postCompletion(this.callback, null);
                return;
            }
            // Putting under this fixed key replaces any tester left by an earlier cancel request;
            // the entry is then read back under the same key for startCounting.
            FlightControllerImpl.getCompletionCallbackHashMap().put("FLIGHT_CONTROLLER_CANCEL_TAKE_OFF", completionTester);
            FlightControllerImpl.startCounting((CompletionTester) FlightControllerImpl.getCompletionCallbackHashMap().get("FLIGHT_CONTROLLER_CANCEL_TAKE_OFF"));
        }
    }

    @Override
    public void onFailure(CommandError commandError) {
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, DJIFlightControllerError.getDJIError(commandError));
        }
    }
}
