/*
 * Runnable that passes one stored aircraft error to the controller's mErrorCallBack; the listener
 * field is read when run executes, not when the notifier is built.
 */
package dji.sdk.FlightController;

import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFCAircraftError;

class AircraftErrorNotifier implements Runnable {
    final FlightControllerImpl controller;
    private final DJIFCAircraftError error;

    AircraftErrorNotifier(FlightControllerImpl controller, DJIFCAircraftError error) {
        this.controller = controller;
        this.error = error;
    }

    @Override
    public void run() {
        this.controller.mErrorCallBack.onResult(this.error);
    }
}
