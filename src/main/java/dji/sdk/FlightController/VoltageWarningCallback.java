/*
 * Reply handler for reading the voltage warning setting. On success, the value cached on the
 * shared DataFlycGetVoltageWarnning instance is boxed into an Integer and posted as the result;
 * failures are mapped to DJIFlightControllerError.
 */
package dji.sdk.FlightController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataFlycGetVoltageWarnning;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIFlightControllerError;

class VoltageWarningCallback implements CommandCallback {
    final FlightControllerImpl controller;
    private final DJICompletionCallbackWith callback;

    VoltageWarningCallback(FlightControllerImpl controller, DJICompletionCallbackWith callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        // The value comes from the singleton, not from obj. Because the callback uses a raw type,
        // the Integer is not checked against the caller's declared type. No null test guards
        // either path.
        CallbackDispatcher.postWithSuccess(this.callback, new Integer(DataFlycGetVoltageWarnning.getInstance().getValue()));
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postWithFailure(this.callback, DJIFlightControllerError.getDJIError(commandError));
    }
}
