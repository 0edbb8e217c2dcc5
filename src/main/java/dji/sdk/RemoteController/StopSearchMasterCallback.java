/*
 * Relies on RCResultCallback for both outcomes: a null error on success, the mapped command error
 * on failure.
 */
package dji.sdk.RemoteController;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

/** Result of stopping the search for masters. */
class StopSearchMasterCallback extends RCResultCallback {
    StopSearchMasterCallback(RemoteControllerImpl controller, DJICompletionCallback callback) {
        super(controller, callback);
    }
}
