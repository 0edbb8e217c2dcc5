/*
 * Carries the completion callback for the enter-pairing command; RCResultCallback handles the
 * reply.
 */
package dji.sdk.RemoteController;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

/** Result of entering pairing mode. */
class EnterPairingModeCallback extends RCResultCallback {
    EnterPairingModeCallback(RemoteControllerImpl controller, DJICompletionCallback callback) {
        super(controller, callback);
    }
}
