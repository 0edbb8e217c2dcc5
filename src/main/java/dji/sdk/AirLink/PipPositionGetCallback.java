/*
 * Turns a completed request into a picture-in-picture position for the caller. On success the
 * output location held by the shared DataDm368GetGParams instance is mapped through
 * LBAirLinkPIPPosition.find and posted. On failure the error code becomes an air-link error.
 */
package dji.sdk.AirLink;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ErrorCode;
import dji.midware.data.model.P3.DataDm368GetGParams;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

class PipPositionGetCallback implements DataCallback {

    final Lightbridge2AirLink airLink;
    private final DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkPIPPosition> callback;

    PipPositionGetCallback(Lightbridge2AirLink airLink,
                           DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkPIPPosition> callback) {
        this.airLink = airLink;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object model) {
        if (this.callback != null) {
            // The location is read from the singleton rather than the model argument, so it is
            // whatever that instance holds when the reply arrives.
            CallbackDispatcher.postWithSuccess(this.callback,
                    DJILBAirLink.LBAirLinkPIPPosition.find(DataDm368GetGParams.getInstance().getOutputLocation()));
        }
    }

    @Override
    public void onFailure(ErrorCode error) {
        CallbackDispatcher.postWithFailure(this.callback, DJIAirLinkError.getDJIError(error));
    }
}
