/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.logic.album.model;

import android.graphics.Bitmap;

/** One pulled file: its picture when a thumbnail or preview was pulled. */
public class DJIAlbumFile {
    public Bitmap bitmap;
}
