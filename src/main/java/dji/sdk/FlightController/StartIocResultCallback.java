/*
 * Turns the reply to the DataFlycStartIoc command into the caller's completion. After transport
 * success it reads the result code from the shared DataFlycStartIoc instance.
 */
package dji.sdk.FlightController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataFlycStartIoc;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIFlightControllerError;

class StartIocResultCallback implements CommandCallback {
    final StartIocCallback owner;
    private final DJICompletionCallback callback;

    StartIocResultCallback(StartIocCallback owner, DJICompletionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        int result = DataFlycStartIoc.getInstance().getResult();
        // A code of 0 is success; any other code, say 2, becomes an error through
        // errorFromMissionResult. Both are skipped when the callback is null.
        if (result == 0) {
            if (this.callback != null) {
                CallbackDispatcher.postCompletion(this.callback, null);
            }
        } else if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, FlightControllerImpl.errorFromMissionResult(result));
        }
    }

    @Override
    public void onFailure(CommandError commandError) {
        // A transport failure always reports MISSION_RESULT_FAILED, drops the specific
        // CommandError, and posts without a null test.
        CallbackDispatcher.postCompletion(this.callback, DJIFlightControllerError.MISSION_RESULT_FAILED);
    }
}
