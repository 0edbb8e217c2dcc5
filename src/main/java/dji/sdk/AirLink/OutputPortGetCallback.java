/*
 * Handles the DataDm368GetGParams reply for Lightbridge2AirLink.getSecondaryVideoOutputPort,
 * turning the raw output device into a secondary video output port enum or passing on the
 * translated error.
 */
package dji.sdk.AirLink;

import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ErrorCode;
import dji.midware.data.model.P3.DataDm368GetGParams;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;
import dji.internal.callback.CallbackDispatcher;

class OutputPortGetCallback implements DataCallback {
    private final DJIBaseComponent.DJICompletionCallbackWith callbackWith;
    final Lightbridge2AirLink airLink;

    OutputPortGetCallback(Lightbridge2AirLink lb2AirLink, DJIBaseComponent.DJICompletionCallbackWith completionCallbackWith) {
        this.airLink = lb2AirLink;
        this.callbackWith = completionCallbackWith;
    }

    /**
     * The model argument is ignored; the raw device value is read from the shared
     * DataDm368GetGParams instance and mapped through LBAirLinkSecondaryVideoOutputPort.find.
     */
    @Override
    public void onSuccess(Object model) {
        CallbackDispatcher.postWithSuccess(this.callbackWith, DJILBAirLink.LBAirLinkSecondaryVideoOutputPort.find(DataDm368GetGParams.getInstance().getOutputDevice()));
    }

    @Override
    public void onFailure(ErrorCode ex) {
        CallbackDispatcher.postWithFailure(this.callbackWith, DJIAirLinkError.getDJIError(ex));
    }
}
