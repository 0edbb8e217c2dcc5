/*
 * No logic beyond RCResultCallback; the completion sees a null error on success and the mapped
 * error on failure.
 */
package dji.sdk.RemoteController;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

/** Result of setting the wheel's gimbal axis. */
class SetGimbalControlDirectionCallback extends RCResultCallback {
    SetGimbalControlDirectionCallback(RemoteControllerImpl controller, DJICompletionCallback callback) {
        super(controller, callback);
    }
}
