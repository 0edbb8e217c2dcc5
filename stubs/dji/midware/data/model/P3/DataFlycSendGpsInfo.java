/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * A new position for the running follow-me mission (radians, altitude in tenths of a metre). The
 * drone reports its distance to it; result 212 (refused) with no follow-me running.
 */
public class DataFlycSendGpsInfo extends BaseData {
    private static final DataFlycSendGpsInfo INSTANCE = new DataFlycSendGpsInfo();
    private static final double EARTH_RADIUS_M = 6371000d;

    private double latitude;
    private double longitude;
    private short altitude;
    private int result;

    public static DataFlycSendGpsInfo getInstance() {
        return INSTANCE;
    }

    public void setLatitude(double latitude) { this.latitude = latitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public void setAltitude(short altitude) { this.altitude = altitude; }

    public int getResult() {
        return result;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        if (!FlycMissionRules.isRunning(drone, 3)) {
            result = FlycMissionRules.MISSION_NOT_EXIST;
            return CommandError.FAILED;
        }
        result = 0;
        follow(drone, latitude, longitude, altitude);
        drone.pushLater(new Runnable() {
            @Override
            public void run() {
                DataFlycGetPushWayPointMissionInfo.getInstance().post();
            }
        });
        return null;
    }

    /** Keeps the target and puts the aircraft's distance to it (cm) in the mission report. */
    static void follow(DroneStandIn drone, double latRad, double lngRad, short altitude) {
        drone.put("mission.followme.latitude", latRad);
        drone.put("mission.followme.longitude", lngRad);
        drone.put("mission.followme.altitude", altitude);
        DataOsdGetPushCommon osd = DataOsdGetPushCommon.getInstance();
        double lat = Math.toRadians(osd.getLatitude());
        double lng = Math.toRadians(osd.getLongitude());
        double h = Math.pow(Math.sin((latRad - lat) / 2), 2)
                + Math.cos(lat) * Math.cos(latRad) * Math.pow(Math.sin((lngRad - lng) / 2), 2);
        double meters = 2 * EARTH_RADIUS_M * Math.asin(Math.min(1d, Math.sqrt(h)));
        DataFlycGetPushWayPointMissionInfo.getInstance().setFollowMe(1, (float) (meters * 100), 0);
    }
}
