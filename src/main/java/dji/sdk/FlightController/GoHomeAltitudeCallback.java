/*
 * Reports the fixed go-home altitude once a data request completes. onSuccess ignores its argument
 * and reads the altitude from ParamValueStore by key. onFailure forwards the mapped error. Both
 * handlers skip posting when no callback was supplied.
 */
package dji.sdk.FlightController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.DataErrorCode;
import dji.midware.data.manager.P3.ParamValueStore;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIFlightControllerError;

class GoHomeAltitudeCallback implements DataCallback {
    final FlightControllerImpl controller;
    private final DJIBaseComponent.DJICompletionCallbackWith callback;

    GoHomeAltitudeCallback(FlightControllerImpl controller, DJIBaseComponent.DJICompletionCallbackWith callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object object) {
        // The stored value is read as an int and then widened to float, so the reported altitude
        // is always a whole number.
        float fixedGoHomeAlt = ParamValueStore.valueOf("g_config.go_home.fixed_go_home_altitude_0").intValue();
        // The null check comes after the read, so the store lookup still runs when nobody will
        // receive the value.
        if (this.callback != null) {
            CallbackDispatcher.postWithSuccess(this.callback, Float.valueOf(fixedGoHomeAlt));
        }
    }

    @Override
    public void onFailure(DataErrorCode error) {
        if (this.callback != null) {
            CallbackDispatcher.postWithFailure(this.callback, DJIFlightControllerError.getDJIError(error));
        }
    }
}
