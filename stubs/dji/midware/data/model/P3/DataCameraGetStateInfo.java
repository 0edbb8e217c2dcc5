/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

/** The camera's shooting and SD card states, as its state push reports them. */
public class DataCameraGetStateInfo {
    public enum PhotoState {
        No(0), Single(1), Multiple(2);

        private final int value;

        PhotoState(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum SDCardState {
        Normal(0), Invalid(1), WriteProtection(2), Unformat(3), Formating(4), Illegal(5), Full(7),
        Unknow(9), Initialzing(10);

        private final int value;

        SDCardState(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
