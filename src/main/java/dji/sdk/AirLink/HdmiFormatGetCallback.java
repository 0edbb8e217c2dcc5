/*
 * Handles the DataDm368GetGParams reply for Lightbridge2AirLink.getHDMIOutputFormat, turning the
 * raw HDMI format into a secondary video format enum or passing on the translated error.
 */
package dji.sdk.AirLink;

import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ErrorCode;
import dji.midware.data.model.P3.DataDm368GetGParams;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;
import dji.internal.callback.CallbackDispatcher;

class HdmiFormatGetCallback implements DataCallback {
    private final DJIBaseComponent.DJICompletionCallbackWith callbackWith;
    final Lightbridge2AirLink airLink;

    HdmiFormatGetCallback(Lightbridge2AirLink lb2AirLink, DJIBaseComponent.DJICompletionCallbackWith completionCallbackWith) {
        this.airLink = lb2AirLink;
        this.callbackWith = completionCallbackWith;
    }

    /**
     * The model argument is ignored; the raw value is read from the shared DataDm368GetGParams
     * instance and mapped through LBAirLinkSecondaryVideoFormat.find.
     */
    @Override
    public void onSuccess(Object model) {
        CallbackDispatcher.postWithSuccess(this.callbackWith, DJILBAirLink.LBAirLinkSecondaryVideoFormat.find(DataDm368GetGParams.getInstance().getHDMIFormat()));
    }

    @Override
    public void onFailure(ErrorCode ex) {
        CallbackDispatcher.postWithFailure(this.callbackWith, DJIAirLinkError.getDJIError(ex));
    }
}
