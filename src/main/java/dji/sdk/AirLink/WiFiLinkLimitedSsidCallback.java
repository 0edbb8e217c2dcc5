/*
 * Completes an SSID query for AirLinkHolder. On success it reads getSSID() from the shared
 * DataWifiGetSSID singleton that was started; on failure it maps the CommandError through
 * DJIError.
 */
package dji.sdk.AirLink;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataWifiGetSSID;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class WiFiLinkLimitedSsidCallback implements DataCallback {
    final AirLinkHolder wifiLink;
    private final DJIBaseComponent.DJICompletionCallbackWith callback;

    WiFiLinkLimitedSsidCallback(AirLinkHolder wifiLink, DJIBaseComponent.DJICompletionCallbackWith callback) {
        this.wifiLink = wifiLink;
        this.callback = callback;
    }

    @Override
    public void onFailure(CommandError error) {
        // There is no null check; getWiFiSSID creates this callback only when one was supplied.
        CallbackDispatcher.postWithFailure(this.callback, DJIError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object obj) {
        CallbackDispatcher.postWithSuccess(this.callback, DataWifiGetSSID.getInstance().getSSID());
    }
}
