/*
 * Second step of the navigation-mode switch: NavigationSwitchCallback sends OPEN_GROUND_STATION
 * with this object as the reply handler. After transport success, the outcome comes from the
 * result code stored on the shared DataFlycNavigationSwitch instance, not from the obj argument.
 */
package dji.sdk.FlightController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataFlycNavigationSwitch;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIError;

class GroundStationOpenCallback implements CommandCallback {
    final NavigationSwitchCallback owner;
    private final DJICompletionCallback callback;

    GroundStationOpenCallback(NavigationSwitchCallback owner, DJICompletionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        if (this.callback != null) {
            // Result 0 posts success; any other code, for example 5, is converted into an error by
            // FlightControllerImpl.errorFromMissionResult.
            if (DataFlycNavigationSwitch.getInstance().getResult() == 0) {
                CallbackDispatcher.postCompletion(this.callback, null);
            } else {
                CallbackDispatcher.postCompletion(this.callback, FlightControllerImpl.errorFromMissionResult(DataFlycNavigationSwitch.getInstance().getResult()));
            }
        }
    }

    @Override
    public void onFailure(CommandError commandError) {
        // Transport failures use the generic DJIError mapping here, not DJIFlightControllerError.
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, DJIError.getDJIError(commandError));
        }
    }
}
