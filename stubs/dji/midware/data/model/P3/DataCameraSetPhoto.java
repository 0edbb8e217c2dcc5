/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

/** Photo command names; its PhotoType is the camera's photo kinds of DataCameraPhotoTypes. */
public class DataCameraSetPhoto extends DataCameraPhotoTypes {
}
