/*
 * Bridges a data-layer request made for FlightControllerImpl to a DJI completion callback. A
 * success posts a completion with no error through CallbackDispatcher. A failure posts the
 * DataErrorCode after mapping it to a flight-controller error.
 */
package dji.sdk.FlightController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.DataErrorCode;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIFlightControllerError;

class ControllerActionCallback implements DataCallback {
    private final DJIBaseComponent.DJICompletionCallback callback;
    final FlightControllerImpl controller;

    ControllerActionCallback(FlightControllerImpl controller, DJIBaseComponent.DJICompletionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object object) {
        CallbackDispatcher.postCompletion(this.callback, null);
    }

    @Override
    public void onFailure(DataErrorCode error) {
        // getDJIError turns the data-layer code into the error type the SDK caller receives.
        CallbackDispatcher.postCompletion(this.callback, DJIFlightControllerError.getDJIError(error));
    }
}
