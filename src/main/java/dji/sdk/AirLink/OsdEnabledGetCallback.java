/*
 * Handles the DataDm368GetGParams reply for Lightbridge2AirLink.getDisplayOSDEnabled, reporting
 * whether the OSD is shown as a Boolean, or the translated air link error on failure.
 */
package dji.sdk.AirLink;

import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ErrorCode;
import dji.midware.data.model.P3.DataDm368GetGParams;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;
import dji.internal.callback.CallbackDispatcher;

class OsdEnabledGetCallback implements DataCallback {
    private final DJIBaseComponent.DJICompletionCallbackWith callbackWith;
    final Lightbridge2AirLink airLink;

    OsdEnabledGetCallback(Lightbridge2AirLink lb2AirLink, DJIBaseComponent.DJICompletionCallbackWith completionCallbackWith) {
        this.airLink = lb2AirLink;
        this.callbackWith = completionCallbackWith;
    }

    /**
     * The flag comes from the shared DataDm368GetGParams instance, not from model;
     * getDisplayOSDEnabled only builds this callback when the caller's callback is non-null.
     */
    @Override
    public void onSuccess(Object model) {
        CallbackDispatcher.postWithSuccess(this.callbackWith, Boolean.valueOf(DataDm368GetGParams.getInstance().getIsShowOsd()));
    }

    @Override
    public void onFailure(ErrorCode ex) {
        CallbackDispatcher.postWithFailure(this.callbackWith, DJIAirLinkError.getDJIError(ex));
    }
}
