/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.logic.album.model;

/** Why pulling a file or list from the camera's album failed. */
public enum DJIAlbumPullErrorType {
    TIMEOUT, FAILED
}
