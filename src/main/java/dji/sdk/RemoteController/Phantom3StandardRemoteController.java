package dji.sdk.RemoteController;

/** Remote controller of the Phantom 3 Standard: a single controller, no master/slave. */
public class Phantom3StandardRemoteController extends RemoteControllerImpl {
}
