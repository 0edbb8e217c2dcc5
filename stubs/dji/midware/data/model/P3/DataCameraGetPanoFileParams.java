/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads one sub-image of a panorama file on the SD card. */
public class DataCameraGetPanoFileParams extends BaseData {
    private static final DataCameraGetPanoFileParams INSTANCE = new DataCameraGetPanoFileParams();

    public static DataCameraGetPanoFileParams getInstance() {
        return INSTANCE;
    }

    public enum FileType {
        JPG(0), DNG(1), OTHER(255);

        private final int value;

        FileType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private int index;
    private int subindex;
    private long fileSize;
    private long createTime;
    private int subImageNum;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSubindex(int subindex) {
        this.subindex = subindex;
    }

    public FileType getFileType() {
        return FileType.JPG;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getOrgCreateTimestamp() {
        return createTime;
    }

    public int getSubImageNum() {
        return subImageNum;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        dji.logic.album.model.DJIAlbumFileInfo file = dji.logic.album.manager.AlbumManager.getInstance(null).find(index);
        if (file == null) {
            return CommandError.INVALID_PARAM;
        }
        fileSize = file.length;
        createTime = file.createTimeOrg;
        subImageNum = file.savedNumber;
        return null;
    }
}
