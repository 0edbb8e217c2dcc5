/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.logic.album.manager;

/** Kinds of files on the camera's SD card, numbered as the SDK's media types. */
public enum AlbumFileType {
    JPG(0), DNG(1), MOV(2), MP4(3), PANO(4), TIF(5), M4V(6), OTHER(100);

    private final int value;

    AlbumFileType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static AlbumFileType find(int value) {
        for (AlbumFileType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return OTHER;
    }
}
