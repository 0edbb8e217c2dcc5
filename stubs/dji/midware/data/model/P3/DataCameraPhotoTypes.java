/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

/** The camera's photo kinds. */
public class DataCameraPhotoTypes {
    public enum PhotoType {
        Single(1), HDR(2), BURST(4), AEB(5), TIME(6), APP_FULLVIEW(7);

        private final int value;

        PhotoType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
