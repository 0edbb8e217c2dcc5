/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/**
 * The flight controller's report on the running mission. Mission type 0 = none, 1 = waypoint,
 * 2 = hot point, 3 = follow-me; the other fields belong to that type (status codes follow the
 * SDK's execution-state values, reasons are mission result codes, distances are in centimetres).
 */
public class DataFlycGetPushWayPointMissionInfo extends DataPushBase {
    private static final DataFlycGetPushWayPointMissionInfo INSTANCE = new DataFlycGetPushWayPointMissionInfo();

    private int missionType;
    private int targetWayPoint;
    private int currentStatus;
    private int errorNotification;
    private int hotPointMissionStatus;
    private float hotPointRadius;
    private int hotPointReason;
    private int followMeStatus;
    private float followMeDistance;
    private int followMeReason;

    public static DataFlycGetPushWayPointMissionInfo getInstance() {
        return INSTANCE;
    }

    public int getMissionType() { return missionType; }
    public void setMissionType(int missionType) { this.missionType = missionType; }
    public int getTargetWayPoint() { return targetWayPoint; }
    public int getCurrentStatus() { return currentStatus; }
    public int getErrorNotification() { return errorNotification; }
    /** Waypoint mission: the waypoint flown to, the execution state and the error code. */
    public void setWaypoint(int targetWayPoint, int currentStatus, int errorNotification) {
        this.targetWayPoint = targetWayPoint;
        this.currentStatus = currentStatus;
        this.errorNotification = errorNotification;
    }
    public int getHotPointMissionStatus() { return hotPointMissionStatus; }
    public float getHotPointRadius() { return hotPointRadius; }
    public int getHotPointReason() { return hotPointReason; }
    public void setHotPoint(int status, float radiusCm, int reason) {
        this.hotPointMissionStatus = status;
        this.hotPointRadius = radiusCm;
        this.hotPointReason = reason;
    }
    public int getFollowMeStatus() { return followMeStatus; }
    public float getFollowMeDistance() { return followMeDistance; }
    public int getFollowMeReason() { return followMeReason; }
    public void setFollowMe(int status, float distanceCm, int reason) {
        this.followMeStatus = status;
        this.followMeDistance = distanceCm;
        this.followMeReason = reason;
    }
}
