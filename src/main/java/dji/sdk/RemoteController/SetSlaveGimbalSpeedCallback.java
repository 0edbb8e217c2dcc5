/*
 * Only a constructor over RCResultCallback; onResult gets null when the speeds are accepted and a
 * mapped error otherwise.
 */
package dji.sdk.RemoteController;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

/** Result of setting the slave gimbal speeds. */
class SetSlaveGimbalSpeedCallback extends RCResultCallback {
    SetSlaveGimbalSpeedCallback(RemoteControllerImpl controller, DJICompletionCallback callback) {
        super(controller, callback);
    }
}
