/*
 * First step of entering ground-station navigation: onResult receives the outcome of a prior step.
 * On success, and once the RC mode check passes, it sends OPEN_GROUND_STATION and hands the reply
 * to GroundStationOpenCallback.
 */
package dji.sdk.FlightController;

import dji.midware.data.model.P3.DataFlycNavigationSwitch;
import dji.midware.data.model.P3.DataFlycNavigationSwitch.GS_COMMAND;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIError;
import dji.sdk.util.MultiModeEnabledUtil;

class NavigationSwitchCallback implements DJICompletionCallback {
    final FlightControllerImpl controller;
    private final DJICompletionCallback callback;

    NavigationSwitchCallback(FlightControllerImpl controller, DJICompletionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onResult(DJIError error) {
        if (error == null) {
            // When verifyRCMode returns true, nothing more is sent here; the callback has already
            // been handed to that check.
            if (!MultiModeEnabledUtil.verifyRCMode(this.callback)) {
                DataFlycNavigationSwitch.getInstance().setCommand(GS_COMMAND.OPEN_GROUND_STATION).start(new GroundStationOpenCallback(this, this.callback));
            }
        } else if (this.callback != null) {
            // Errors reach the caller directly on the current thread, not through
            // CallbackDispatcher.
            this.callback.onResult(error);
        }
    }
}
