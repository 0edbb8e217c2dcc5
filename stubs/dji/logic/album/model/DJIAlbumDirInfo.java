/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.logic.album.model;

import java.util.ArrayList;

/** The list of files in the camera's album. */
public class DJIAlbumDirInfo {
    public ArrayList<DJIAlbumFileInfo> fileInfos = new ArrayList<>();
}
