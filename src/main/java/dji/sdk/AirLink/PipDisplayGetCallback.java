/*
 * Handles the DataDm368GetGParams reply for Lightbridge2AirLink.getPIPDisplay, turning the raw
 * output mode into an LBAirLinkPIPDisplay value or passing on the translated error.
 */
package dji.sdk.AirLink;

import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ErrorCode;
import dji.midware.data.model.P3.DataDm368GetGParams;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;
import dji.internal.callback.CallbackDispatcher;

class PipDisplayGetCallback implements DataCallback {
    private final DJIBaseComponent.DJICompletionCallbackWith callbackWith;
    final Lightbridge2AirLink airLink;

    PipDisplayGetCallback(Lightbridge2AirLink lb2AirLink, DJIBaseComponent.DJICompletionCallbackWith completionCallbackWith) {
        this.airLink = lb2AirLink;
        this.callbackWith = completionCallbackWith;
    }

    /**
     * The raw output mode is read from the shared DataDm368GetGParams instance, not model, and
     * mapped through LBAirLinkPIPDisplay.find.
     */
    @Override
    public void onSuccess(Object model) {
        CallbackDispatcher.postWithSuccess(this.callbackWith, DJILBAirLink.LBAirLinkPIPDisplay.find(DataDm368GetGParams.getInstance().getOutputMode()));
    }

    @Override
    public void onFailure(ErrorCode ex) {
        CallbackDispatcher.postWithFailure(this.callbackWith, DJIAirLinkError.getDJIError(ex));
    }
}
