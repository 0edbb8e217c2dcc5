/*
 * Stopping IOC is a two-command chain. After the stop command's reply, a zero result code from
 * DataFlycStopIoc leads to controller.exitNavigationMode, whose outcome ExitNavigationCallback
 * forwards to the caller.
 */
package dji.sdk.FlightController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataFlycStopIoc;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIFlightControllerError;

class StopIocCallback implements CommandCallback {
    final FlightControllerImpl controller;
    private final DJICompletionCallback callback;

    StopIocCallback(FlightControllerImpl controller, DJICompletionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        int result = DataFlycStopIoc.getInstance().getResult();
        if (result == 0) {
            this.controller.exitNavigationMode(new ExitNavigationCallback(this, this.callback));
        } else if (this.callback != null) {
            // A nonzero stop code ends the chain here, so navigation mode is not exited; the code
            // is mapped by errorFromMissionResult.
            CallbackDispatcher.postCompletion(this.callback, FlightControllerImpl.errorFromMissionResult(result));
        }
    }

    @Override
    public void onFailure(CommandError commandError) {
        // A transport failure reports MISSION_RESULT_FAILED and posts without a null test.
        CallbackDispatcher.postCompletion(this.callback, DJIFlightControllerError.MISSION_RESULT_FAILED);
    }
}
