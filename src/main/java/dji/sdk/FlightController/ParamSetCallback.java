/*
 * Second stage of setting one flight-controller parameter. After an earlier command succeeds, the
 * captured value is checked against its ParamInfo. If accepted, it is written with a
 * ParamWriteRequest whose reply goes to ActionResultCallback.
 */
package dji.sdk.FlightController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.ParamWriteRequest;
import dji.midware.data.params.P3.ParamInfo;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIFlightControllerError;

class ParamSetCallback implements CommandCallback {
    final FlightControllerImpl controller;
    private final ParamInfo info;
    private final float value;
    private final DJICompletionCallback callback;

    ParamSetCallback(FlightControllerImpl controller, ParamInfo info, float value, DJICompletionCallback callback) {
        this.controller = controller;
        this.info = info;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        // The range check runs only after the first command has succeeded, so an invalid value is
        // reported as FLIGHT_CONTROLLER_INVALID_PARAMETER and no write is sent.
        if (this.info.isCorrect(this.value)) {
            new ParamWriteRequest().setParam(this.info.name, Float.valueOf(this.value)).start(new ActionResultCallback(this, this.callback));
        } else {
            CallbackDispatcher.postCompletion(this.callback, DJIFlightControllerError.FLIGHT_CONTROLLER_INVALID_PARAMETER);
        }
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postCompletion(this.callback, DJIFlightControllerError.getDJIError(commandError));
    }
}
