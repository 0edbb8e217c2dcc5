/*
 * Completion test for take-off that reads the owner's controller state on each Verify call and
 * logs each outcome.
 */
package dji.sdk.FlightController;

import dji.log.DJILogHelper;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightControllerFlightMode;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.util.CompletionTester;

class TakeOffVerifier extends CompletionTester {
    final TakeOffCallback owner;

    TakeOffVerifier(TakeOffCallback owner, DJICompletionCallback completionCallback, int interval, String keyName) {
        super(completionCallback, interval, keyName);
        this.owner = owner;
    }

    // Take-off is done once the aircraft is above 0.5 and no longer in auto take-off mode.
    @Override
    public boolean Verify() {
        // The altitude test is strict: 0.5 exactly fails, 0.6 passes only once the mode is no
        // longer AutoTakeOff, and 3.0 with the mode still AutoTakeOff fails too.
        if (!(this.owner.controller.mCurrentState.getAircraftLocation().getAltitude() > 0.5d) || this.owner.controller.mCurrentState.getFlightMode().equals(DJIFlightControllerFlightMode.AutoTakeOff)) {
            DJILogHelper.getInstance().LOGD(FlightControllerImpl.LOG_TAG, "Fail to verify!", true, true);
            return false;
        }
        DJILogHelper.getInstance().LOGD(FlightControllerImpl.LOG_TAG, "Verifying...", true, true);
        return true;
    }
}
