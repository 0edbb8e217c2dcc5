/*
 * Implements the WiFi link with an editable frequency band. Unlike AirLinkHolder, each call builds
 * a fresh command object rather than using a singleton, configures it with setFromLongan and
 * starts it. Band commands pass false to setFromLongan; SSID, password and reboot commands pass
 * true. Getters hand the same command instance to their callback, which reads the reply from it.
 * Inputs are checked first: the band must be non-null and not Unknown, the SSID must pass
 * AirLinkParamUtils, and the password must have at least 8 characters.
 */
package dji.sdk.AirLink;

import dji.midware.data.model.P3.DataWifiGetPassword;
import dji.midware.data.model.P3.DataWifiGetSSID;
import dji.midware.data.model.P3.DataWifiGetWifiFrequency;
import dji.midware.data.model.P3.DataWifiRestart;
import dji.midware.data.model.P3.DataWifiSetPassword;
import dji.midware.data.model.P3.DataWifiSetSSID;
import dji.midware.data.model.P3.DataWifiSetWifiFrequency;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;
import dji.sdk.util.CallbackUtils;

public class WiFiLinkFull extends DJIWiFiLink {
    @Override
    public boolean isWiFiFrequencyBandEditable() {
        return true;
    }

    @Override
    public void setWiFiFrequencyBand(WiFiFrequencyBand band, DJIBaseComponent.DJICompletionCallback callback) {
        // A null or Unknown band is reported through CallbackUtils.nullInputCallbackOnResult
        // rather than as COMMON_PARAM_ILLEGAL.
        if(band != null && !band.equals(WiFiFrequencyBand.Unknown)) {
            // A new instance per request means each callback reads only the reply to its own
            // command.
            DataWifiSetWifiFrequency frequencySetter = new DataWifiSetWifiFrequency();
            frequencySetter.setFromLongan(false);
            // 0 selects the 2.4 GHz band, 1 the 5.8 GHz band
            frequencySetter.setFrequency(band.equals(WiFiFrequencyBand.FrequencyBand2Dot4G)?0:1).start(new WiFiLinkFullSetBandCallback(this, callback));
        } else {
            CallbackUtils.nullInputCallbackOnResult(callback);
        }
    }

    @Override
    public void getWiFiFrequencyBand(DJIBaseComponent.DJICompletionCallbackWith<WiFiFrequencyBand> callback) {
        if(callback != null) {
            DataWifiGetWifiFrequency frequency = new DataWifiGetWifiFrequency();
            frequency.setFromLongan(false);
            // The command instance goes to the callback so that onSuccess can read getResult from
            // this exact request.
            frequency.start(new WiFiLinkFullFrequencyCallback(this, callback, frequency));
        }

    }

    @Override
    public void setWiFiSSID(String ssid, DJIBaseComponent.DJICompletionCallback callback) {
        // The SSID check matches AirLinkHolder: an illegal value is reported only when a callback
        // exists.
        if(AirLinkParamUtils.isIllegal(ssid)) {
            if(callback != null) {
                CallbackDispatcher.postCompletion(callback, DJIError.COMMON_PARAM_ILLEGAL);
            }
        } else {
            DataWifiSetSSID ssidSetter = new DataWifiSetSSID();
            ssidSetter.setFromLongan(true);
            ssidSetter.setSSID(ssid.getBytes()).start(new WiFiLinkFullSsidSetCallback(this, callback));
        }

    }

    @Override
    public void getWiFiSSID(DJIBaseComponent.DJICompletionCallbackWith<String> callback) {
        if(callback != null) {
            // setFromLongan returns the command itself, which allows construction and setup in one
            // expression.
            DataWifiGetSSID ssid = (new DataWifiGetSSID()).setFromLongan(true);
            ssid.start(new WiFiLinkFullSsidCallback(this, callback, ssid));
        }

    }

    @Override
    public void setWiFiPassword(String password, DJIBaseComponent.DJICompletionCallback callback) {
        // At least 8 characters are required; "abcdefg" (7) is rejected and "abcdefgh" (8) is
        // accepted.
        if(password != null && password.length() >= 8) {
            DataWifiSetPassword passwordSetter = new DataWifiSetPassword();
            passwordSetter.setFromLongan(true);
            passwordSetter.setPassword(password.getBytes()).start(new WiFiLinkFullPasswordSetCallback(this, callback));
        } else {
            CallbackDispatcher.postCompletion(callback, DJIAirLinkError.COMMON_PARAM_ILLEGAL);
        }

    }

    @Override
    public void getWiFiPassword(DJIBaseComponent.DJICompletionCallbackWith<String> callback) {
        if(callback != null) {
            DataWifiGetPassword password = (new DataWifiGetPassword()).setFromLongan(true);
            password.start(new WiFiLinkFullPasswordCallback(this, callback, password));
        }

    }

    @Override
    public void rebootWiFi(DJIBaseComponent.DJICompletionCallback callback) {
        // Reboot has no input to check, so it always sends the command, even when callback is
        // null.
        DataWifiRestart restart = new DataWifiRestart();
        restart.setFromLongan(true);
        restart.start(new WiFiLinkFullRebootCallback(this, callback));
    }
}
