/*
 * Adapts a CommandCallback reply to a DJICompletionCallback: a null error on success and the
 * DJIError mapping on failure, each skipped when the callback is null.
 */
package dji.sdk.FlightController;

import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIError;

class ResultCallbackAdapter implements CommandCallback {
    final FlightControllerImpl controller;
    private final DJICompletionCallback callback;

    ResultCallbackAdapter(FlightControllerImpl controller, DJICompletionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        if (this.callback != null) {
            // The callback is invoked synchronously on the thread that delivers the reply, rather
            // than posted through CallbackDispatcher as the sibling wrappers do.
            this.callback.onResult(null);
        }
    }

    @Override
    public void onFailure(CommandError commandError) {
        if (this.callback != null) {
            this.callback.onResult(DJIError.getDJIError(commandError));
        }
    }
}
