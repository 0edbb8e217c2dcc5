package dji.sdk.RemoteController;

/** Remote controller of the Phantom 3 Professional/Advanced/4K and Phantom 4: a single controller, no master/slave. */
public class PhantomRemoteController extends RemoteControllerImpl {
}
