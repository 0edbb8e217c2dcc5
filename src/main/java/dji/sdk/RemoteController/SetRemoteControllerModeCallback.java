/*
 * Adds nothing to RCResultCallback; the caller's completion gets null on success or the mapped
 * remote-controller error.
 */
package dji.sdk.RemoteController;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

/** Result of setting the master/slave/normal mode. */
class SetRemoteControllerModeCallback extends RCResultCallback {
    SetRemoteControllerModeCallback(RemoteControllerImpl controller, DJICompletionCallback callback) {
        super(controller, callback);
    }
}
