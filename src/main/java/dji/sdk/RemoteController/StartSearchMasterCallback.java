/*
 * Inherits RCResultCallback unchanged, so onResult receives null on success and a
 * remote-controller error on failure.
 */
package dji.sdk.RemoteController;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

/** Result of starting the search for masters. */
class StartSearchMasterCallback extends RCResultCallback {
    StartSearchMasterCallback(RemoteControllerImpl controller, DJICompletionCallback callback) {
        super(controller, callback);
    }
}
