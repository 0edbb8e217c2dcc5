/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.config.P3;

/** Camera parameter commands and keys sent through DataCameraSetParam. */
public class CameraCommand {
    public enum CommandId {
        SetFocusMode
    }

    public enum Key {
        SetDigitalFilter(1), SetContrast(2), SetSaturation(3), SetSharpe(4);

        private final byte value;

        Key(int value) {
            this.value = (byte) value;
        }

        public byte value() {
            return value;
        }
    }
}
