/*
 * All handling is inherited from RCResultCallback: onResult gets null on success and the mapped
 * error on failure.
 */
package dji.sdk.RemoteController;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

/** Result of setting the password. */
class SetPasswordCallback extends RCResultCallback {
    SetPasswordCallback(RemoteControllerImpl controller, DJICompletionCallback callback) {
        super(controller, callback);
    }
}
