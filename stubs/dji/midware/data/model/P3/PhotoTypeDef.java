/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

/** Photo actions of the camera's special control. */
public class PhotoTypeDef {
    public enum PhotoType {
        SINGLE, TIME, STOP
    }
}
