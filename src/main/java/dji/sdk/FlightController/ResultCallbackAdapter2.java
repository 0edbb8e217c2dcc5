/*
 * Adapts a command callback to a completion callback. Success reports a null error, failure
 * converts the command error through DJIError.getDJIError, and a null callback makes both cases
 * no-ops.
 */
package dji.sdk.FlightController;

import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class ResultCallbackAdapter2 implements dji.midware.callback.CommandCallback {

    final PushCommandSender owner;
    private final DJIBaseComponent.DJICompletionCallback callback;

    ResultCallbackAdapter2(PushCommandSender owner, DJIBaseComponent.DJICompletionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(dji.midware.data.config.P3.CommandError commandError) {
        if (callback != null) {
            callback.onResult(DJIError.getDJIError(commandError));
        }
    }

    @Override
    public void onSuccess(Object o) {
        if (callback != null) {
            // A null result is how completion callbacks signal success.
            callback.onResult(null);
        }
    }
}
