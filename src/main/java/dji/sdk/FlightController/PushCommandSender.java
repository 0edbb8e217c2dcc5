package dji.sdk.FlightController;

/** The flight controller of the Phantom 4; it takes the same commands as the base implementation. */
public class PushCommandSender extends FlightControllerImpl {
}
