/*
 * Reports the outcome of a channel-selection-mode write. A failure becomes a DJIAirLinkError
 * completion, a success becomes a completion with a null error, and a null callback suppresses
 * both.
 */
package dji.sdk.AirLink;

import android.util.Log;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

class SetChannelSelectionModeCallback implements CommandCallback {

    final LightbridgeAirLinkImpl airLink;
    private final DJIBaseComponent.DJICompletionCallback callback;

    SetChannelSelectionModeCallback(LightbridgeAirLinkImpl airLink, DJIBaseComponent.DJICompletionCallback callback) {
        this.airLink = airLink;
        this.callback = callback;
    }

    @Override
    public void onFailure(CommandError error) {
        if (this.callback != null) {
            // The raw CommandError is logged at debug level only when a callback exists, just
            // before it is converted and posted.
            Log.d("AirLinkUnitTest", "" + error);
            CallbackDispatcher.postCompletion(this.callback, DJIAirLinkError.getDJIError(error));
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, null);
        }
    }
}
