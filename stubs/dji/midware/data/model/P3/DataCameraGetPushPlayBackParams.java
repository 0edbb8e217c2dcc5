/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** The playback push: what the playback screen shows, the selection and the delete state. */
public class DataCameraGetPushPlayBackParams extends DataPushBase {
    private static final DataCameraGetPushPlayBackParams INSTANCE = new DataCameraGetPushPlayBackParams();

    public static DataCameraGetPushPlayBackParams getInstance() {
        return INSTANCE;
    }

    public enum Mode {
        SinglePhoto(0), SingleVideoStart(1), SingleVideoPause(2), MultipleEdit(3), Multiple(4), Download(5), OTHER(255);

        private final int value;

        Mode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum FileType {
        JPG(0), DNG(1), VIDEO(2), OTHER(255);

        private final int value;

        FileType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum DelFileStatus {
        FAILED(0), DELETING(1), SUCCESS(2), OTHER(255);

        private final int value;

        DelFileStatus(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private Mode mode = Mode.OTHER;
    private FileType fileType = FileType.OTHER;
    private DelFileStatus delFileStatus = DelFileStatus.OTHER;
    private int fileNum;
    private int totalNum;
    private int index;
    private int totalTime;
    private int progress;
    private int current;
    private int deleteChioceNum;
    private int totalPhotoNum;
    private int totalVideoNum;
    private int photoWidth;
    private int photoHeight;
    private boolean curPageSelected;
    private boolean selectFileValid;
    private boolean singleDownloaded;

    public Mode getMode() {
        return mode;
    }

    public FileType getFileType() {
        return fileType;
    }

    public DelFileStatus getDelFileStatus() {
        return delFileStatus;
    }

    public int getFileNum() {
        return fileNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getIndex() {
        return index;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getProgress() {
        return progress;
    }

    public int getCurrent() {
        return current;
    }

    public int getDeleteChioceNum() {
        return deleteChioceNum;
    }

    public int getTotalPhotoNum() {
        return totalPhotoNum;
    }

    public int getTotalVideoNum() {
        return totalVideoNum;
    }

    public int getPhotoWidth() {
        return photoWidth;
    }

    public int getPhotoHeight() {
        return photoHeight;
    }

    public boolean isCurPageSelected() {
        return curPageSelected;
    }

    public boolean isSelectFileValid() {
        return selectFileValid;
    }

    public boolean isSingleDownloaded() {
        return singleDownloaded;
    }

    /** The files the playback screen has selected. */
    public void setDeleteChioceNum(int selected) {
        this.deleteChioceNum = selected;
    }
}
