/*
 * Inherits all behaviour from RCResultCallback: onResult gets null on success and a mapped error
 * otherwise.
 */
package dji.sdk.RemoteController;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

/** Result of removing a slave. */
class RemoveSlaveCallback extends RCResultCallback {
    RemoveSlaveCallback(RemoteControllerImpl controller, DJICompletionCallback callback) {
        super(controller, callback);
    }
}
