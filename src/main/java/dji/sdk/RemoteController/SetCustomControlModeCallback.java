/*
 * A named RCResultCallback with no overrides: success posts a null error, and failure posts the
 * mapped command error.
 */
package dji.sdk.RemoteController;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

/** Result of setting a custom stick layout. */
class SetCustomControlModeCallback extends RCResultCallback {
    SetCustomControlModeCallback(RemoteControllerImpl controller, DJICompletionCallback callback) {
        super(controller, callback);
    }
}
