/*
 * Flight controller variant that reports an onboard SDK device as available and turns the motors
 * on by sending the start-motor command.
 */
package dji.sdk.FlightController;

import dji.midware.data.model.P3.DataFlycFunctionControl;
import dji.sdk.base.DJIBaseComponent;

public class OnboardFlightController extends FlightControllerImpl {

    @Override
    public boolean isOnboardSDKDeviceAvailable() {
        return true;
    }

    @Override
    public void turnOnMotors(DJIBaseComponent.DJICompletionCallback callback) {
        sendFlycCommand(DataFlycFunctionControl.FLYC_COMMAND.START_MOTOR, callback);
    }
}
