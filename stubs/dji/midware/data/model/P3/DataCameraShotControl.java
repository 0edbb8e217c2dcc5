/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * Starts a shot of a photo kind ("Photo" category, the kind's value), or stops shooting with kind
 * 0. The drone keeps what it shoots as "camera.shooting" (0 = nothing).
 */
public class DataCameraShotControl extends BaseData {
    private String category;
    private int photoType;
    private int param1;
    private int param2;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    public void setParams(int param1, int param2) {
        this.param1 = param1;
        this.param2 = param2;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        if (!"Photo".equals(category)) {
            return CommandError.INVALID_PARAM;
        }
        drone.put("camera.shooting", photoType);
        return null;
    }
}
