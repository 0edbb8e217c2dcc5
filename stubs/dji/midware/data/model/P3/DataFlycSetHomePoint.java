/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * Records the home point: APP sends a position in radians, AIRCRAFT takes the aircraft's own
 * position. The drone then pushes the new home (DataOsdGetPushHome, in degrees).
 */
public class DataFlycSetHomePoint extends BaseData {
    private static final DataFlycSetHomePoint INSTANCE = new DataFlycSetHomePoint();

    public enum HomePointType {
        APP, AIRCRAFT
    }

    private HomePointType type = HomePointType.APP;
    private double latitude;
    private double longitude;
    private byte value;

    public static DataFlycSetHomePoint getInstance() {
        return INSTANCE;
    }

    public DataFlycSetHomePoint setType(HomePointType type) {
        this.type = type;
        return this;
    }

    public DataFlycSetHomePoint setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        return this;
    }

    public DataFlycSetHomePoint setValue(byte value) {
        this.value = value;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataOsdGetPushHome home = DataOsdGetPushHome.getInstance();
        if (type == HomePointType.APP) {
            home.setLocation(Math.toDegrees(latitude), Math.toDegrees(longitude));
        } else {
            home.setLocation(DataOsdGetPushCommon.getInstance().getLatitude(), DataOsdGetPushCommon.getInstance().getLongitude());
        }
        home.setHomeRecord(true);
        home.post();
        return null;
    }
}
