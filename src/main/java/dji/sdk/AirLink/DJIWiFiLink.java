/*
 * Defines the shared contract for a WiFi link: abstract band, SSID, password and reboot
 * operations, plus two signal listeners that every subclass inherits. Each instance registers an
 * inner subscriber with the default greenrobot EventBus during construction. Pushed signal events
 * arrive on a background thread and are translated and forwarded to whichever listener is set.
 * Setting a listener also replays the last pushed value at once if one was already received.
 * Destroy clears both listeners and unregisters the subscriber; until it runs, the EventBus keeps
 * delivering to this instance.
 */
package dji.sdk.AirLink;

import de.greenrobot.event.EventBus;

import dji.midware.data.model.P3.DataWifiGetPushElecSignal;
import dji.midware.data.model.P3.DataWifiGetPushSignal;
import dji.sdk.base.DJIBaseComponent;

public abstract class DJIWiFiLink {
    protected DJIWiFiSignalQualityChangedCallback handheldWiFiElectricSignalChangedCallback;
    protected DJIWiFiGetSignalChangedCallback wifiConfiguratorGetSignalChangedCallback;
    /**
     * This field is initialised with the instance, so every subclass is registered on the EventBus
     * as soon as it is constructed.
     */
    private InnerEventBus innerEventBus = new InnerEventBus();

    /**
     * Signal codes 0, 1 and 2 map to the first three constants. Any other code becomes Unknown,
     * whose own code is 100.
     */
    public enum DJIWiFiSignalQuality {
        Good(0),
        Medium(1),
        bad(2),
        Unknown(100);

        private int value;

        /**
         * Linear scan over values() that stops at the first match. For example, find(1) returns
         * Medium, while find(7) matches nothing and keeps the default, Unknown.
         */
        public static DJIWiFiSignalQuality find(int bt) {
            DJIWiFiSignalQuality result = Unknown;
            for (int i = 0; i < DJIWiFiSignalQuality.values().length; i++) {
                if (DJIWiFiSignalQuality.values()[i]._equals(bt)) {
                    result = DJIWiFiSignalQuality.values()[i];
                    break;
                }
            }

            return result;
        }

        private DJIWiFiSignalQuality(int val) {
            this.value = val;
        }

        public boolean _equals(int val) {
            return this.value == val;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * Codes 0 and 1 are the two bands, and 255 marks Unknown. find also returns Unknown for any
     * unmatched code, for example find(2).
     */
    public enum WiFiFrequencyBand {
        FrequencyBand2Dot4G(0),
        FrequencyBand5Dot8G(1),
        Unknown(255);

        private int value;

        public static WiFiFrequencyBand find(int bt) {
            WiFiFrequencyBand result = Unknown;
            for (int i = 0; i < WiFiFrequencyBand.values().length; i++) {
                if (WiFiFrequencyBand.values()[i]._equals(bt)) {
                    result = WiFiFrequencyBand.values()[i];
                    break;
                }
            }

            return result;
        }

        private WiFiFrequencyBand(int val) {
            this.value = val;
        }

        public boolean _equals(int val) {
            return this.value == val;
        }

        public int value() {
            return this.value;
        }
    }

    public interface DJIWiFiSignalQualityChangedCallback {
        void onResult(DJIWiFiSignalQuality quality);
    }

    public interface DJIWiFiGetSignalChangedCallback {
        void onResult(int signal);
    }

    /**
     * Tells callers whether setWiFiFrequencyBand can succeed: WiFiLinkFull returns true and
     * AirLinkHolder returns false.
     */
    public abstract boolean isWiFiFrequencyBandEditable();

    public abstract void setWiFiFrequencyBand(WiFiFrequencyBand band, DJIBaseComponent.DJICompletionCallback callback);

    public abstract void getWiFiFrequencyBand(DJIBaseComponent.DJICompletionCallbackWith<WiFiFrequencyBand> callback);

    public abstract void setWiFiSSID(String ssid, DJIBaseComponent.DJICompletionCallback callback);

    public abstract void getWiFiSSID(DJIBaseComponent.DJICompletionCallbackWith<String> callback);

    public abstract void setWiFiPassword(String password, DJIBaseComponent.DJICompletionCallback callback);

    public abstract void getWiFiPassword(DJIBaseComponent.DJICompletionCallbackWith<String> callback);

    public abstract void rebootWiFi(DJIBaseComponent.DJICompletionCallback callback);

    /**
     * A null argument is ignored, so this method cannot clear the listener; only Destroy can. If
     * DataWifiGetPushElecSignal already holds a push (isGetted), its cached status is delivered
     * synchronously on the caller's thread before the method returns.
     */
    public void setDJIWiFiSignalQualityChangedCallback(DJIWiFiSignalQualityChangedCallback handheldWiFiElectricSignalChangedCallback) {
        if(handheldWiFiElectricSignalChangedCallback != null) {
            this.handheldWiFiElectricSignalChangedCallback = handheldWiFiElectricSignalChangedCallback;
            if(DataWifiGetPushElecSignal.getInstance().isGetted()) {
                this.handheldWiFiElectricSignalChangedCallback.onResult(DJIWiFiSignalQuality.find(DataWifiGetPushElecSignal.getInstance().getSignalStatus().value()));
            }
        }

    }

    /**
     * Works like the quality setter: null is ignored, and a cached raw signal value from
     * DataWifiGetPushSignal is replayed right away if one was received.
     */
    public void setDJIWiFiGetSignalChangedCallback(DJIWiFiGetSignalChangedCallback wifiConfiguratorGetSignalChangedCallback) {
        if(wifiConfiguratorGetSignalChangedCallback != null) {
            this.wifiConfiguratorGetSignalChangedCallback = wifiConfiguratorGetSignalChangedCallback;
            if(DataWifiGetPushSignal.getInstance().isGetted()) {
                this.wifiConfiguratorGetSignalChangedCallback.onResult(DataWifiGetPushSignal.getInstance().getSignal());
            }
        }

    }

    /**
     * innerEventBus is final in practice and is never recreated, so after this the instance
     * receives no more pushes. To get pushes again, build a new link.
     */
    public void Destroy() {
        this.handheldWiFiElectricSignalChangedCallback = null;
        this.wifiConfiguratorGetSignalChangedCallback = null;
        this.innerEventBus.destroy();
    }

    /**
     * This subscriber registers itself in its constructor. greenrobot routes each push by method
     * name and parameter type, so each onEventBackgroundThread handler receives one event type on
     * a background thread.
     */
    public class InnerEventBus {
        public InnerEventBus() {
            EventBus.getDefault().register(this);
        }

        public void destroy() {
            EventBus.getDefault().unregister(this);
        }

        public void onEventBackgroundThread(DataWifiGetPushElecSignal event) {
            // The outer field is read on every event, so a listener set later, or cleared by
            // Destroy, takes effect from the next push.
            if (DJIWiFiLink.this.handheldWiFiElectricSignalChangedCallback != null) {
                DJIWiFiLink.this.handheldWiFiElectricSignalChangedCallback.onResult(DJIWiFiSignalQuality.find(event.getSignalStatus().value()));
            }
        }

        public void onEventBackgroundThread(DataWifiGetPushSignal event) {
            if(DJIWiFiLink.this.wifiConfiguratorGetSignalChangedCallback != null) {
                DJIWiFiLink.this.wifiConfiguratorGetSignalChangedCallback.onResult(event.getSignal());
            }

        }
    }
}
