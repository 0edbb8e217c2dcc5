/*
 * Adds no handling of its own; both outcomes go through RCResultCallback to the caller's onResult,
 * with null meaning success.
 */
package dji.sdk.RemoteController;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

/** Result of removing a found master. */
class RemoveMasterCallback extends RCResultCallback {
    RemoveMasterCallback(RemoteControllerImpl controller, DJICompletionCallback callback) {
        super(controller, callback);
    }
}
