/*
 * A Runnable that passes the controller's current state to its registered system-state callback,
 * and does nothing when none is set.
 */
package dji.sdk.FlightController;

class SystemStateNotifier implements Runnable {
    final FlightControllerImpl controller;

    SystemStateNotifier(FlightControllerImpl controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (this.controller.mUpdateSystemStateCallback != null) {
            this.controller.mUpdateSystemStateCallback.onResult(this.controller.getCurrentState());
        }
    }
}
