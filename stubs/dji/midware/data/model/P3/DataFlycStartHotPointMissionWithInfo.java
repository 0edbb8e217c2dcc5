/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * Starts circling a point (radians, altitude and radius in metres, angular velocity in degrees per
 * second). The drone keeps the parameters ("mission.hotpoint") and answers 0, or 209/218 when it
 * can't start, 194 for a radius outside 5..500 m.
 */
public class DataFlycStartHotPointMissionWithInfo extends BaseData implements Cloneable {
    private static final DataFlycStartHotPointMissionWithInfo INSTANCE = new DataFlycStartHotPointMissionWithInfo();

    /** The direction enums carry the SDK's numbers unchanged. */
    public enum ROTATION_DIR {
        V0, V1;

        public int value() {
            return ordinal();
        }

        public static ROTATION_DIR find(int value) {
            return value >= 0 && value < values().length ? values()[value] : V0;
        }
    }

    public enum CAMERA_DIR {
        V0, V1, V2, V3, V4, V5;

        public int value() {
            return ordinal();
        }

        public static CAMERA_DIR find(int value) {
            return value >= 0 && value < values().length ? values()[value] : V0;
        }
    }

    public enum TO_START_POINT_MODE {
        V0, V1, V2, V3, V4;

        public int value() {
            return ordinal();
        }

        public static TO_START_POINT_MODE find(int value) {
            return value >= 0 && value < values().length ? values()[value] : V0;
        }
    }

    static final int RADIUS_INVALID = 194;

    double latitude;
    double longitude;
    double altitude;
    double radius;
    int velocity;
    ROTATION_DIR rotationDir = ROTATION_DIR.V0;
    CAMERA_DIR cameraDir = CAMERA_DIR.V0;
    TO_START_POINT_MODE toStartPointMode = TO_START_POINT_MODE.V0;
    private int result;

    public static DataFlycStartHotPointMissionWithInfo getInstance() {
        return INSTANCE;
    }

    public DataFlycStartHotPointMissionWithInfo setLatitude(double latitude) { this.latitude = latitude; return this; }
    public DataFlycStartHotPointMissionWithInfo setLongitude(double longitude) { this.longitude = longitude; return this; }
    public DataFlycStartHotPointMissionWithInfo setAltitude(double altitude) { this.altitude = altitude; return this; }
    public DataFlycStartHotPointMissionWithInfo setRadious(double radius) { this.radius = radius; return this; }
    public DataFlycStartHotPointMissionWithInfo setVelocity(int velocity) { this.velocity = velocity; return this; }
    public DataFlycStartHotPointMissionWithInfo setRotationDir(ROTATION_DIR dir) { this.rotationDir = dir; return this; }
    public DataFlycStartHotPointMissionWithInfo setCameraDir(CAMERA_DIR dir) { this.cameraDir = dir; return this; }
    public DataFlycStartHotPointMissionWithInfo setToStartPointMode(TO_START_POINT_MODE mode) { this.toStartPointMode = mode; return this; }

    public int getResult() {
        return result;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        result = FlycMissionRules.checkStart(drone, true);
        if (result == 0 && (radius < 5 || radius > 500)) {
            result = RADIUS_INVALID;
        }
        if (result == 0) {
            try {
                drone.put("mission.hotpoint", clone());
            } catch (CloneNotSupportedException e) {
                return CommandError.FAILED;
            }
            drone.put("mission.hotpoint.paused", false);
            DataFlycGetPushWayPointMissionInfo.getInstance().setHotPoint(1, (float) (radius * 100), 0);
            FlycMissionRules.started(drone, 2, DataOsdGetPushCommon.FLYC_STATE.GPS_HotPoint);
        }
        return null;
    }
}
