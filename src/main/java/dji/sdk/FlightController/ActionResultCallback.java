/*
 * Adapts a data-layer DataCallback to a DJI completion callback. On success it posts a completion
 * with a null error through CallbackDispatcher. On failure it first converts the DataErrorCode
 * into a flight-controller error.
 */
package dji.sdk.FlightController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.DataErrorCode;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIFlightControllerError;

class ActionResultCallback implements DataCallback {
    private final DJIBaseComponent.DJICompletionCallback callback;
    final ParamSetCallback controller;

    ActionResultCallback(ParamSetCallback controller, DJIBaseComponent.DJICompletionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object object) {
        // The result object is not passed on; only the completion with no error is posted.
        CallbackDispatcher.postCompletion(this.callback, null);
    }

    @Override
    public void onFailure(DataErrorCode error) {
        CallbackDispatcher.postCompletion(this.callback, DJIFlightControllerError.getDJIError(error));
    }
}
