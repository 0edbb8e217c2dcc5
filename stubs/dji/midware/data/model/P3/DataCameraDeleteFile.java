/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Deletes files from the SD card by index; the indexes it could not delete come back as positions in the request. */
public class DataCameraDeleteFile extends BaseData {
    private static final DataCameraDeleteFile INSTANCE = new DataCameraDeleteFile();

    public static DataCameraDeleteFile getInstance() {
        return INSTANCE;
    }

    private java.util.ArrayList<Integer> indexs = new java.util.ArrayList<>();
    private int num;
    private java.util.ArrayList<Integer> failNum;

    public DataCameraDeleteFile setIndexs(java.util.ArrayList<Integer> indexs) {
        this.indexs = indexs;
        return this;
    }

    public DataCameraDeleteFile setNum(int num) {
        this.num = num;
        return this;
    }

    public java.util.ArrayList<Integer> getFailNum() {
        return failNum;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        java.util.ArrayList<Integer> failed = new java.util.ArrayList<>();
        for (int i = 0; i < indexs.size(); i++) {
            if (!dji.logic.album.manager.AlbumManager.getInstance(null).delete(indexs.get(i))) {
                failed.add(i);
            }
        }
        failNum = failed.isEmpty() ? null : failed;
        return null;
    }
}
