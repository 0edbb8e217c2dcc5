/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.logic.album.model;

import dji.logic.album.manager.AlbumFileType;

/** What the camera's album says of one file (and its sub-image for panoramas). */
public class DJIAlbumFileInfo {
    public enum Resolution {
        Size_640_480p, Size_1280_720p, Size_1920_1080p, Size_3840_2160p, Size_4096_2160p, UNDEFINED
    }

    public int index;
    public int subIndex;
    public AlbumFileType fileType = AlbumFileType.JPG;
    public long createTime;
    public long createTimeOrg;
    public long fileSize;
    public long length;
    public float duration;
    public int frameRate;
    public String path;
    public int pathLength;
    public Resolution resolution = Resolution.UNDEFINED;
    public int savedNumber;

    /** Name of the file the device layer caches this file's data in. */
    public String getCacheFileName() {
        return "media_" + index + "_" + subIndex;
    }

    public String getPanoCacheFileName() {
        return "pano_" + index + "_" + subIndex;
    }
}
