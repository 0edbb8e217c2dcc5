/*
 * Relays the result of an FPV quality/latency set on a Lightbridge2AirLink. Success posts a null
 * error; failure posts DJIAirLinkError's mapping of the CommandError.
 */
package dji.sdk.AirLink;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

class FpvQualityLatencySetCallback implements DataCallback {
    final Lightbridge2AirLink owner;
    private final DJIBaseComponent.DJICompletionCallback callback;

    FpvQualityLatencySetCallback(Lightbridge2AirLink owner, DJIBaseComponent.DJICompletionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(CommandError error) {
        // Both handlers check for a null callback, so callers may pass null when they do not need
        // the result.
        if(this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, DJIAirLinkError.getDJIError(error));
        }

    }

    @Override
    public void onSuccess(Object obj) {
        if(this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, null);
        }

    }
}
