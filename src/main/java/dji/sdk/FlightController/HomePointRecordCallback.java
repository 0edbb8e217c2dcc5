/*
 * Handles the reply to recording the home point at the aircraft's current position. The caller is
 * notified, and on success the cached controller state is updated so the home point matches the
 * latest OSD push position with a home altitude of 0.
 */
package dji.sdk.FlightController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJILocationCoordinate2D;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIFlightControllerError;

class HomePointRecordCallback implements CommandCallback {
    final FlightControllerImpl controller;
    private final DJICompletionCallback callback;

    HomePointRecordCallback(FlightControllerImpl controller, DJICompletionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, null);
        }
        // This state update runs after the completion is posted and even when the callback is
        // null. The coordinates come from DataOsdGetPushCommon's latest latitude and longitude,
        // not from the command reply.
        this.controller.mCurrentState.setHomePointAltitude(0.0f);
        this.controller.mCurrentState.setHomepoint(new DJILocationCoordinate2D(DataOsdGetPushCommon.getInstance().getLatitude(), DataOsdGetPushCommon.getInstance().getLongitude()));
    }

    @Override
    public void onFailure(CommandError commandError) {
        // On failure the cached home point is left unchanged.
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, DJIFlightControllerError.getDJIError(commandError));
        }
    }
}
