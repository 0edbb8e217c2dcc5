/*
 * Bridges a set request's outcome to a plain completion callback, posting a null error on success
 * and the mapped air-link error on failure.
 */
package dji.sdk.AirLink;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ErrorCode;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

class ChannelSetCallback implements DataCallback {

    final Lightbridge2AirLink airLink;
    private final DJIBaseComponent.DJICompletionCallback callback;

    ChannelSetCallback(Lightbridge2AirLink airLink,
                       DJIBaseComponent.DJICompletionCallback callback) {
        this.airLink = airLink;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object model) {
        // Both outcomes are skipped when the caller passed no callback, so a set can be started
        // without waiting for a result.
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, null);
        }
    }

    @Override
    public void onFailure(ErrorCode error) {
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, DJIAirLinkError.getDJIError(error));
        }
    }
}
