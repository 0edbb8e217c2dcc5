/*
 * Implements the WiFi link for a setup whose frequency band cannot be changed. Band get and set
 * answer at once with COMMON_UNSUPPORTED, and nothing is sent to the device. SSID, password and
 * reboot requests check their input, then start a shared singleton command object. Each request
 * passes a per-request callback object that posts the outcome back through CallbackDispatcher. The
 * getter callbacks read the reply from the same singleton the request used.
 */
package dji.sdk.AirLink;

import dji.midware.data.model.P3.DataWifiGetPassword;
import dji.midware.data.model.P3.DataWifiGetSSID;
import dji.midware.data.model.P3.DataWifiRestart;
import dji.midware.data.model.P3.DataWifiSetPassword;
import dji.midware.data.model.P3.DataWifiSetSSID;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

public class AirLinkHolder extends DJIWiFiLink {
    @Override
    public boolean isWiFiFrequencyBandEditable() {
        // Callers can check this before setWiFiFrequencyBand, which here only reports
        // COMMON_UNSUPPORTED.
        return false;
    }

    @Override
    public void setWiFiFrequencyBand(WiFiFrequencyBand band, DJIBaseComponent.DJICompletionCallback callback) {
        if(callback != null) {
            // Without a callback the unsupported result is dropped, and no command is issued
            // either way.
            CallbackDispatcher.postCompletion(callback, DJIError.COMMON_UNSUPPORTED);
        }

    }

    @Override
    public void getWiFiFrequencyBand(DJIBaseComponent.DJICompletionCallbackWith<WiFiFrequencyBand> callback) {
        if(callback != null) {
            CallbackDispatcher.postWithFailure(callback, DJIError.COMMON_UNSUPPORTED);
        }

    }

    @Override
    public void setWiFiSSID(String ssid, DJIBaseComponent.DJICompletionCallback callback) {
        // An SSID that AirLinkParamUtils.isIllegal flags never reaches the device, and the caller
        // gets COMMON_PARAM_ILLEGAL instead.
        if(AirLinkParamUtils.isIllegal(ssid)) {
            if(callback != null) {
                CallbackDispatcher.postCompletion(callback, DJIError.COMMON_PARAM_ILLEGAL);
            }
        } else {
            // The setter is the shared instance from getInstance(), so the bytes set here are what
            // this start sends.
            DataWifiSetSSID.getInstance().setSSID(ssid.getBytes()).start(new WiFiLinkLimitedSsidSetCallback(this, callback));
        }

    }

    @Override
    public void getWiFiSSID(DJIBaseComponent.DJICompletionCallbackWith<String> callback) {
        if(callback != null) {
            // With no callback there is no one to report to, so the query is skipped. On success
            // WiFiLinkLimitedSsidCallback reads the SSID back from this same singleton.
            DataWifiGetSSID.getInstance().start(new WiFiLinkLimitedSsidCallback(this, callback));
        }

    }

    @Override
    public void setWiFiPassword(String password, DJIBaseComponent.DJICompletionCallback callback) {
        // A 7-character password such as "abc1234" is rejected before any command is sent; exactly
        // 8 characters passes. A null password takes the same rejection path.
        if(password != null && password.length() >= 8) {
            DataWifiSetPassword.getInstance().setPassword(password.getBytes()).start(new WiFiLinkLimitedPasswordSetCallback(this, callback));
        } else {
            CallbackDispatcher.postCompletion(callback, DJIAirLinkError.COMMON_PARAM_ILLEGAL);
        }

    }

    @Override
    public void getWiFiPassword(DJIBaseComponent.DJICompletionCallbackWith<String> callback) {
        if(callback != null) {
            DataWifiGetPassword.getInstance().start(new WiFiLinkLimitedPasswordCallback(this, callback));
        }

    }

    @Override
    public void rebootWiFi(DJIBaseComponent.DJICompletionCallback callback) {
        // The reboot outcome goes through CompletionAdapter, with this link passed as owner.
        DataWifiRestart.getInstance().start(new CompletionAdapter(this, callback));
    }
}
