/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import java.util.ArrayList;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * One waypoint of the uploaded mission (position in radians, altitude in metres, gimbal pitch in
 * tenths of a degree, its actions). The drone keeps it ("mission.waypoint.&lt;index&gt;") and answers
 * with a result code: 0, 228 for an index past the header's count, 192 above the altitude limit
 * ("flyc.maxHeight", 500 m unless set).
 */
public class DataFlycUploadWayPointMsgByIndex extends BaseData implements Cloneable {
    private static final DataFlycUploadWayPointMsgByIndex INSTANCE = new DataFlycUploadWayPointMsgByIndex();

    public enum TURNMODE {
        CLOCKWISE(0), ANTI_CLOSEWISE(1);

        private final int value;

        TURNMODE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum ACTION {
        WP_ACTION_STAY(0), WP_ACTION_SIMPLE_SHOT(1), WP_ACTION_VIDEO_START(2), WP_ACTION_VIDEO_STOP(3),
        WP_ACTION_CRAFT_YAW(4), WP_ACTION_GIMBAL_YAW(5);

        private final int value;

        ACTION(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static ACTION find(int value) {
            for (ACTION a : values()) {
                if (a.value == value) {
                    return a;
                }
            }
            return WP_ACTION_STAY;
        }
    }

    static final int INDEX_OVERRANGE = 228;
    static final int ALTITUDE_TOO_HIGH = 192;

    int index;
    double latitude;
    double longitude;
    float altitude;
    float dampingDis;
    int tgtYaw;
    short tgtPitch;
    TURNMODE turnMode = TURNMODE.CLOCKWISE;
    boolean hasAction;
    int actionTimeLimit;
    int actionNum;
    int actionRepeat;
    ArrayList actionList = new ArrayList();
    ArrayList paramsList = new ArrayList();
    private int result;

    public static DataFlycUploadWayPointMsgByIndex getInstance() {
        return INSTANCE;
    }

    public void setIndex(int index) { this.index = index; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public void setLongtitude(double longitude) { this.longitude = longitude; }
    public void setAltitude(float altitude) { this.altitude = altitude; }
    public void setDampingDis(float dampingDis) { this.dampingDis = dampingDis; }
    public void setTgtYaw(int tgtYaw) { this.tgtYaw = tgtYaw; }
    public void setTgtPitch(short tgtPitch) { this.tgtPitch = tgtPitch; }
    public void setTurnMode(TURNMODE turnMode) { this.turnMode = turnMode; }
    public void setHasAction(boolean hasAction) { this.hasAction = hasAction; }
    public void setActionTimeTimit(int seconds) { this.actionTimeLimit = seconds; }
    public void setActionNum(int actionNum) { this.actionNum = actionNum; }
    public void setActionRepeat(int actionRepeat) { this.actionRepeat = actionRepeat; }
    public void setActionList(ArrayList actionList) { this.actionList = actionList; }
    public void setParamsList(ArrayList paramsList) { this.paramsList = paramsList; }

    public int getResult() {
        return result;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataFlycUploadWayPointMissionMsg header = drone.get("mission.waypoint.header", null);
        if (header == null || index < 0 || index >= header.wayPointCount) {
            result = INDEX_OVERRANGE;
        } else if (altitude > drone.get("flyc.maxHeight", 500f)) {
            result = ALTITUDE_TOO_HIGH;
        } else {
            result = 0;
            try {
                drone.put("mission.waypoint." + index, clone());
            } catch (CloneNotSupportedException e) {
                return CommandError.FAILED;
            }
            drone.put("mission.waypoint.uploaded", drone.get("mission.waypoint.uploaded", 0) + 1);
        }
        return null;
    }
}
