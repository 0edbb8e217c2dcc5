/*
 * Behaviour comes wholly from RCResultCallback: a null error on success, the remote-controller
 * error on failure.
 */
package dji.sdk.RemoteController;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

/** Result of setting the slave stick layout (default style). */
class SetSlaveModeCallback extends RCResultCallback {
    SetSlaveModeCallback(RemoteControllerImpl controller, DJICompletionCallback callback) {
        super(controller, callback);
    }
}
