/*
 * Reports the outcome of an AirLinkHolder SSID set. Success posts a null error; failure posts
 * DJIError's mapping of the CommandError.
 */
package dji.sdk.AirLink;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class WiFiLinkLimitedSsidSetCallback implements DataCallback {
    final AirLinkHolder wifiLink;
    private final DJIBaseComponent.DJICompletionCallback callback;

    WiFiLinkLimitedSsidSetCallback(AirLinkHolder wifiLink, DJIBaseComponent.DJICompletionCallback callback) {
        this.wifiLink = wifiLink;
        this.callback = callback;
    }

    @Override
    public void onFailure(CommandError error) {
        // setWiFiSSID starts the command even without a callback, so both handlers must tolerate
        // null.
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
