/*
 * Sets two feature flags of the base remote controller after its constructor has run, so they
 * override whatever defaults it assigns.
 */
package dji.sdk.RemoteController;

/**
 * Remote controller of the Inspire and Lightbridge 2 products. It can work as a master or slave of
 * a second controller, and it reports the remote focus wheel.
 */
public class InspireRemoteController extends RemoteControllerImpl {
    public InspireRemoteController() {
        super();
        this.masterSlaveModeSupported = true;
        this.rcRemoteFocusCheckingSupported = true;
    }
}
