/*
 * Carries the completion callback for the exit-pairing command; RCResultCallback handles the
 * reply.
 */
package dji.sdk.RemoteController;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

/** Result of leaving pairing mode. */
class ExitPairingModeCallback extends RCResultCallback {
    ExitPairingModeCallback(RemoteControllerImpl controller, DJICompletionCallback callback) {
        super(controller, callback);
    }
}
