/*
 * Completes the write of a fresh DataDm368SetGParams built by
 * Lightbridge2AirLink.setSecondaryVideoOutputEnabled, reporting success as a null error and
 * failure as the translated air link error.
 */
package dji.sdk.AirLink;

import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ErrorCode;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;
import dji.internal.callback.CallbackDispatcher;

class SecondaryOutputEnableCallback implements DataCallback {
    private final DJIBaseComponent.DJICompletionCallback callback;
    final Lightbridge2AirLink airLink;

    SecondaryOutputEnableCallback(Lightbridge2AirLink lb2AirLink, DJIBaseComponent.DJICompletionCallback completionCallback) {
        this.airLink = lb2AirLink;
        this.callback = completionCallback;
    }

    /**
     * Both outcomes skip the report when no callback was given, so the enable write may be sent
     * with a null callback.
     */
    @Override
    public void onSuccess(Object model) {
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, null);
        }
    }

    @Override
    public void onFailure(ErrorCode ex) {
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, DJIAirLinkError.getDJIError(ex));
        }
    }
}
