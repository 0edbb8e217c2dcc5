/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** The handheld's WiFi signal quality push. */
public class DataWifiGetPushElecSignal extends DataPushBase {
    private static final DataWifiGetPushElecSignal INSTANCE = new DataWifiGetPushElecSignal();

    public enum SignalStatus {
        GOOD(0), MEDIUM(1), BAD(2);

        private final int value;

        SignalStatus(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private SignalStatus signalStatus = SignalStatus.GOOD;

    public static DataWifiGetPushElecSignal getInstance() {
        return INSTANCE;
    }

    public SignalStatus getSignalStatus() {
        return signalStatus;
    }

    public void setSignalStatus(SignalStatus signalStatus) {
        this.signalStatus = signalStatus;
    }
}
