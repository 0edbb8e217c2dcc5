/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the photo aspect ratio. */
public class DataCameraSetImageSize extends BaseData {
    private static final DataCameraSetImageSize INSTANCE = new DataCameraSetImageSize();

    public static DataCameraSetImageSize getInstance() {
        return INSTANCE;
    }

    private DataCameraGetImageSize.RatioType ratioType;
    private DataCameraGetImageSize.SizeType sizeType;

    public DataCameraSetImageSize setRatioType(DataCameraGetImageSize.RatioType ratioType) {
        this.ratioType = ratioType;
        return this;
    }

    public DataCameraSetImageSize setSizeType(DataCameraGetImageSize.SizeType sizeType) {
        this.sizeType = sizeType;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("camera.photoRatio", ratioType.value());
        return null;
    }
}
