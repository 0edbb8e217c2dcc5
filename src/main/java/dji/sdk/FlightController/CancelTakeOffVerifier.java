/*
 * Completion test for cancelling take-off that reads the owner's controller state on every Verify
 * call: it passes once the current flight mode is anything other than AutoTakeOff, so a mode still
 * equal to AutoTakeOff yields false.
 */
package dji.sdk.FlightController;

import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightControllerFlightMode;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.util.CompletionTester;

class CancelTakeOffVerifier extends CompletionTester {
    final CancelTakeOffCallback owner;

    CancelTakeOffVerifier(CancelTakeOffCallback owner, DJICompletionCallback completionCallback, int interval, String keyName) {
        super(completionCallback, interval, keyName);
        this.owner = owner;
    }

    @Override
    public boolean Verify() {
        return !this.owner.controller.mCurrentState.getFlightMode().equals(DJIFlightControllerFlightMode.AutoTakeOff);
    }
}
