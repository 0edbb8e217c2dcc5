/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** The kind of photo the camera takes; its shot-parameter push then shows it. */
public class DataCameraSetPhotoType extends BaseData {
    private static final DataCameraSetPhotoType INSTANCE = new DataCameraSetPhotoType();

    private DataCameraPhotoTypes.PhotoType photoType;

    public static DataCameraSetPhotoType getInstance() {
        return INSTANCE;
    }

    public DataCameraSetPhotoType setPhotoType(DataCameraPhotoTypes.PhotoType photoType) {
        this.photoType = photoType;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataCameraGetPushShotParams params = DataCameraGetPushShotParams.getInstance();
        params.setPhotoType(photoType);
        params.post();
        return null;
    }
}
