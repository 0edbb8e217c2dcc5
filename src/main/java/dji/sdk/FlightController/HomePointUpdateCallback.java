/*
 * Finishes a home-point update. On success it posts the completion, then refreshes the
 * controller's cached home point with the altitude and coordinates from the current
 * DataOsdGetPushCommon instance. On failure it only posts the mapped error and leaves the cached
 * state alone.
 */
package dji.sdk.FlightController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.DataErrorCode;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIFlightControllerError;

class HomePointUpdateCallback implements DataCallback {
    private final DJIBaseComponent.DJICompletionCallback callback;
    final FlightControllerImpl controller;

    HomePointUpdateCallback(FlightControllerImpl controller, DJIBaseComponent.DJICompletionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object object) {
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, null);
        }
        // This runs even when callback is null. The raw height is divided by 10, so a raw 1234
        // becomes a home altitude of 123.4.
        this.controller.mCurrentState.setHomePointAltitude(DataOsdGetPushCommon.getInstance().getHeight() / 10.0f);
        this.controller.mCurrentState.setHomepoint(new DJIFlightControllerDataType.DJILocationCoordinate2D(DataOsdGetPushCommon.getInstance().getLatitude(), DataOsdGetPushCommon.getInstance().getLongitude()));
    }

    @Override
    public void onFailure(DataErrorCode error) {
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, DJIFlightControllerError.getDJIError(error));
        }
    }
}
