/*
 * Handles the reply to a take-off command. A failure is logged and mapped to a flight-controller
 * error. A success is checked by TakeOffVerifier against the cached altitude and flight mode. If
 * that check fails at once, the verifier is registered in the shared tester map under
 * FLIGHT_CONTROLLER_TAKE_OFF and passed to startCounting instead of posting success.
 */
package dji.sdk.FlightController;

import dji.internal.callback.CallbackDispatcher;
import dji.log.DJILogHelper;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIFlightControllerError;
import dji.sdk.util.CompletionTester;

class TakeOffCallback implements CommandCallback {
    final FlightControllerImpl controller;
    private final DJICompletionCallback callback;

    TakeOffCallback(FlightControllerImpl controller, DJICompletionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        // The start message is logged even with a null callback, but verification runs only when
        // there is a callback to answer.
        DJILogHelper.getInstance().LOGD(FlightControllerImpl.LOG_TAG, "Takeoff: start...", true, true);
        if (this.callback != null) {
            CompletionTester completionTester = new TakeOffVerifier(this, this.callback, 10000, "FLIGHT_CONTROLLER_TAKE_OFF");
            DJILogHelper.getInstance().LOGD(FlightControllerImpl.LOG_TAG, "What's going on...", true, true);
            if (completionTester.Verify()) {
                CallbackDispatcher.postCompletion(this.callback, null);
            } else {
                // A tester left under this key by an earlier take-off is replaced; the entry is
                // then read back under the same key for startCounting.
                FlightControllerImpl.getCompletionCallbackHashMap().put("FLIGHT_CONTROLLER_TAKE_OFF", completionTester);
                FlightControllerImpl.startCounting((CompletionTester) FlightControllerImpl.getCompletionCallbackHashMap().get("FLIGHT_CONTROLLER_TAKE_OFF"));
            }
        }
    }

    @Override
    public void onFailure(CommandError commandError) {
        // The failure is logged only when a callback exists, so a take-off with no listener fails
        // without a log line.
        if (this.callback != null) {
            DJILogHelper.getInstance().LOGD(FlightControllerImpl.LOG_TAG, "Takeoff failed: " + commandError.name(), true, true);
            CallbackDispatcher.postCompletion(this.callback, DJIFlightControllerError.getDJIError(commandError));
        }
    }
}
