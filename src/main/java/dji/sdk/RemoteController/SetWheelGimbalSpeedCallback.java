/*
 * No overrides of RCResultCallback; the completion is called with null on success or with the
 * mapped failure.
 */
package dji.sdk.RemoteController;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

/** Result of setting the wheel's gimbal speed. */
class SetWheelGimbalSpeedCallback extends RCResultCallback {
    SetWheelGimbalSpeedCallback(RemoteControllerImpl controller, DJICompletionCallback callback) {
        super(controller, callback);
    }
}
