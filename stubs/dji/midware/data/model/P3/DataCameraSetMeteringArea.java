/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the spot-metering cell (row * 12 + column). */
public class DataCameraSetMeteringArea extends BaseData {
    private static final DataCameraSetMeteringArea INSTANCE = new DataCameraSetMeteringArea();

    public static DataCameraSetMeteringArea getInstance() {
        return INSTANCE;
    }

    private int index;

    public DataCameraSetMeteringArea setIndex(int index) {
        this.index = index;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("camera.MeteringArea", index);
        return null;
    }
}
