/*
 * Relies entirely on RCResultCallback, so the completion receives null on success and a
 * remote-controller error on failure.
 */
package dji.sdk.RemoteController;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

/** Result of setting the custom button tags. */
class SetCustomButtonTagCallback extends RCResultCallback {
    SetCustomButtonTagCallback(RemoteControllerImpl controller, DJICompletionCallback callback) {
        super(controller, callback);
    }
}
