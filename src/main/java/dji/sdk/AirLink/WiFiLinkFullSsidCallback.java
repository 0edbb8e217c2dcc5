/*
 * Completes an SSID query for WiFiLinkFull. On success it posts getSSID() from the same
 * DataWifiGetSSID instance that was started; on failure it posts DJIError's mapping of the
 * CommandError.
 */
package dji.sdk.AirLink;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataWifiGetSSID;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class WiFiLinkFullSsidCallback implements DataCallback {
    final WiFiLinkFull wifiLink;
    private final DJIBaseComponent.DJICompletionCallbackWith callback;
    private final DataWifiGetSSID ssid;

    WiFiLinkFullSsidCallback(WiFiLinkFull wifiLink, DJIBaseComponent.DJICompletionCallbackWith callback, DataWifiGetSSID ssid) {
        this.wifiLink = wifiLink;
        this.callback = callback;
        this.ssid = ssid;
    }

    @Override
    public void onFailure(CommandError error) {
        // There is no null check here; getWiFiSSID creates this callback only for a non-null
        // caller callback.
        CallbackDispatcher.postWithFailure(this.callback, DJIError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object obj) {
        CallbackDispatcher.postWithSuccess(this.callback, this.ssid.getSSID());
    }
}
