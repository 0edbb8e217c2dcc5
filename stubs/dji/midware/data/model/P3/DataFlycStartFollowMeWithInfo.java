/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * Starts following a position (radians, altitude in tenths of a metre). The drone keeps the
 * target ("mission.followme.*") and answers 0, or 209/218 when it can't start.
 */
public class DataFlycStartFollowMeWithInfo extends BaseData {
    private static final DataFlycStartFollowMeWithInfo INSTANCE = new DataFlycStartFollowMeWithInfo();

    /** The mode enums carry the SDK's numbers unchanged. */
    public enum FOLLOWMODE {
        V0, V1;

        public static FOLLOWMODE find(int value) {
            return value >= 0 && value < values().length ? values()[value] : V0;
        }
    }

    public enum YAWMODE {
        V0, V1;

        public static YAWMODE find(int value) {
            return value >= 0 && value < values().length ? values()[value] : V0;
        }
    }

    private double userLatitude;
    private double userLongitude;
    private short altitude;
    private FOLLOWMODE followMode = FOLLOWMODE.V0;
    private YAWMODE yawMode = YAWMODE.V0;
    private int result;

    public static DataFlycStartFollowMeWithInfo getInstance() {
        return INSTANCE;
    }

    public void setUserLatitude(double latitude) { this.userLatitude = latitude; }
    public void setUserLongitude(double longitude) { this.userLongitude = longitude; }
    public void setAltitude(short altitude) { this.altitude = altitude; }
    public void setFollowMode(FOLLOWMODE mode) { this.followMode = mode; }
    public void setYawMode(YAWMODE mode) { this.yawMode = mode; }

    public int getResult() {
        return result;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        result = FlycMissionRules.checkStart(drone, true);
        if (result == 0) {
            drone.put("mission.followme.mode", followMode);
            drone.put("mission.followme.yawMode", yawMode);
            DataFlycSendGpsInfo.follow(drone, userLatitude, userLongitude, altitude);
            FlycMissionRules.started(drone, 3, DataOsdGetPushCommon.FLYC_STATE.GPS_FollowMe);
        }
        return null;
    }
}
