/*
 * Passes the outcome through RCResultCallback unchanged: a null error on success, a
 * remote-controller error otherwise.
 */
package dji.sdk.RemoteController;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

/** Result of setting the name. */
class SetNameCallback extends RCResultCallback {
    SetNameCallback(RemoteControllerImpl controller, DJICompletionCallback callback) {
        super(controller, callback);
    }
}
