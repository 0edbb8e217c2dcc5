/*
 * Completes a password query for WiFiLinkFull. On success it posts getPassword() from the same
 * DataWifiGetPassword instance that was started. Failures post DJIError's mapping of the
 * CommandError.
 */
package dji.sdk.AirLink;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataWifiGetPassword;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class WiFiLinkFullPasswordCallback implements DataCallback {
    final WiFiLinkFull wifiLink;
    private final DJIBaseComponent.DJICompletionCallbackWith callback;
    private final DataWifiGetPassword password;

    WiFiLinkFullPasswordCallback(WiFiLinkFull wifiLink, DJIBaseComponent.DJICompletionCallbackWith callback, DataWifiGetPassword password) {
        this.wifiLink = wifiLink;
        this.callback = callback;
        this.password = password;
    }

    @Override
    public void onFailure(CommandError error) {
        // There is no null guard, because WiFiLinkFull.getWiFiPassword builds this callback only
        // when a callback exists.
        CallbackDispatcher.postWithFailure(this.callback, DJIError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object obj) {
        CallbackDispatcher.postWithSuccess(this.callback, this.password.getPassword());
    }
}
