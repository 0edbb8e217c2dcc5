/*
 * Reply handler for a navigation-switch command, bound to the controller rather than to
 * NavigationSwitchCallback. After transport success the outcome depends on the result code held by
 * the shared DataFlycNavigationSwitch instance, while a transport failure maps the CommandError
 * through DJIError.
 */
package dji.sdk.FlightController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataFlycNavigationSwitch;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIError;

class NavigationSwitchResultCallback implements CommandCallback {
    final FlightControllerImpl controller;
    private final DJICompletionCallback callback;

    NavigationSwitchResultCallback(FlightControllerImpl controller, DJICompletionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        if (this.callback != null) {
            // A code of 0 posts success; a nonzero code such as 3 is converted by
            // errorFromMissionResult, so the caller receives a mission-level error even though the
            // command itself was delivered.
            if (DataFlycNavigationSwitch.getInstance().getResult() == 0) {
                CallbackDispatcher.postCompletion(this.callback, null);
            } else {
                CallbackDispatcher.postCompletion(this.callback, FlightControllerImpl.errorFromMissionResult(DataFlycNavigationSwitch.getInstance().getResult()));
            }
        }
    }

    @Override
    public void onFailure(CommandError commandError) {
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, DJIError.getDJIError(commandError));
        }
    }
}
