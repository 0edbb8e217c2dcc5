/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** The speed (m/s) at which the waypoint mission flies ("mission.waypoint.autoSpeed"). */
public class DataFlycSetAutoFlightSpeed extends BaseData {
    private static final DataFlycSetAutoFlightSpeed INSTANCE = new DataFlycSetAutoFlightSpeed();

    private float speed;

    public static DataFlycSetAutoFlightSpeed getInstance() {
        return INSTANCE;
    }

    public DataFlycSetAutoFlightSpeed setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("mission.waypoint.autoSpeed", speed);
        return null;
    }
}
