/*
 * Reports the outcome of a WiFiLinkFull band change. Success posts a null error; failure posts
 * DJIError's mapping of the CommandError.
 */
package dji.sdk.AirLink;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class WiFiLinkFullSetBandCallback implements DataCallback {
    final WiFiLinkFull wifiLink;
    private final DJIBaseComponent.DJICompletionCallback callback;

    WiFiLinkFullSetBandCallback(WiFiLinkFull wifiLink, DJIBaseComponent.DJICompletionCallback callback) {
        this.wifiLink = wifiLink;
        this.callback = callback;
    }

    @Override
    public void onFailure(CommandError error) {
        // Only a band that is not null and not Unknown reaches the device, and callback itself may
        // still be null, hence the guards.
        if(this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, DJIError.getDJIError(error));
        }

    }

    @Override
    public void onSuccess(Object obj) {
        if(this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, null);
        }

    }
}
