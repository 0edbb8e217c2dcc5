/*
 * Handles the reply for Lightbridge2AirLink.getSecondaryVideoOutputEnabled, reporting whether
 * secondary video output is on as a Boolean, or the translated air link error on failure.
 */
package dji.sdk.AirLink;

import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ErrorCode;
import dji.midware.data.model.P3.DataDm368GetGParams;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;
import dji.internal.callback.CallbackDispatcher;

class SecondaryOutputEnabledGetCallback implements DataCallback {
    private final DJIBaseComponent.DJICompletionCallbackWith callbackWith;
    /**
     * The same DataDm368GetGParams object that getSecondaryVideoOutputEnabled started, so
     * onSuccess reads the reply's fields from it instead of calling getInstance again.
     */
    private final DataDm368GetGParams params;
    final Lightbridge2AirLink airLink;

    SecondaryOutputEnabledGetCallback(Lightbridge2AirLink lb2AirLink, DJIBaseComponent.DJICompletionCallbackWith completionCallbackWith, DataDm368GetGParams dataDm368GetGParams) {
        this.airLink = lb2AirLink;
        this.callbackWith = completionCallbackWith;
        this.params = dataDm368GetGParams;
    }

    /**
     * Both outcomes check callbackWith for null here, because getSecondaryVideoOutputEnabled
     * starts the request without checking its callback first.
     */
    @Override
    public void onSuccess(Object model) {
        if (this.callbackWith != null) {
            CallbackDispatcher.postWithSuccess(this.callbackWith, Boolean.valueOf(this.params.getOutputEnable()));
        }
    }

    @Override
    public void onFailure(ErrorCode ex) {
        if (this.callbackWith != null) {
            CallbackDispatcher.postWithFailure(this.callbackWith, DJIAirLinkError.getDJIError(ex));
        }
    }
}
