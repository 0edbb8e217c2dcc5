/*
 * Thin subclass of RCResultCallback; the caller's onResult gets null on success or the mapped
 * remote-controller error.
 */
package dji.sdk.RemoteController;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

/** Result of setting a preset stick layout. */
class SetControlModeCallback extends RCResultCallback {
    SetControlModeCallback(RemoteControllerImpl controller, DJICompletionCallback callback) {
        super(controller, callback);
    }
}
