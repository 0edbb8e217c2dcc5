/*
 * Completes a band query for WiFiLinkFull by reading the reply from the exact command instance
 * that was started. The result code is mapped with WiFiFrequencyBand.find, so 1 becomes
 * FrequencyBand5Dot8G and an unmatched code becomes Unknown.
 */
package dji.sdk.AirLink;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataWifiGetWifiFrequency;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class WiFiLinkFullFrequencyCallback implements DataCallback {
    final WiFiLinkFull wifiLink;
    private final DJIBaseComponent.DJICompletionCallbackWith callback;
    private final DataWifiGetWifiFrequency frequency;

    WiFiLinkFullFrequencyCallback(WiFiLinkFull wifiLink, DJIBaseComponent.DJICompletionCallbackWith callback, DataWifiGetWifiFrequency frequency) {
        this.wifiLink = wifiLink;
        this.callback = callback;
        this.frequency = frequency;
    }

    @Override
    public void onFailure(CommandError error) {
        // There is no null check here; WiFiLinkFull creates this callback only after confirming
        // the caller's callback is non-null.
        CallbackDispatcher.postWithFailure(this.callback, DJIError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object obj) {
        // The success argument obj is unused; the band comes from this.frequency.getResult().
        CallbackDispatcher.postWithSuccess(this.callback, DJIWiFiLink.WiFiFrequencyBand.find(this.frequency.getResult()));
    }
}
