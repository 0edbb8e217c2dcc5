/*
 * Uses RCResultCallback as is, so success reports a null error and failure reports the mapped
 * command error.
 */
package dji.sdk.RemoteController;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

/** Result of setting the slave stick layout (custom style). */
class SetSlaveCustomModeCallback extends RCResultCallback {
    SetSlaveCustomModeCallback(RemoteControllerImpl controller, DJICompletionCallback callback) {
        super(controller, callback);
    }
}
