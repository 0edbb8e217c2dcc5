/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import java.util.ArrayList;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads back one waypoint the drone holds; result 228 for an index it has not got. */
public class DataFlycDownloadWayPointMsgByIndex extends BaseData {
    private static final DataFlycDownloadWayPointMsgByIndex INSTANCE = new DataFlycDownloadWayPointMsgByIndex();

    private int index;
    private int result;
    private DataFlycUploadWayPointMsgByIndex point = new DataFlycUploadWayPointMsgByIndex();

    public static DataFlycDownloadWayPointMsgByIndex getInstance() {
        return INSTANCE;
    }

    public DataFlycDownloadWayPointMsgByIndex setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getResult() { return result; }
    public double getLatitude() { return point.latitude; }
    public double getLongitude() { return point.longitude; }
    public float getAltitude() { return point.altitude; }
    public float getDampingDis() { return point.dampingDis; }
    public int getTgtYaw() { return point.tgtYaw; }
    public short getTgtPitch() { return point.tgtPitch; }
    public DataFlycUploadWayPointMsgByIndex.TURNMODE getTurnMode() { return point.turnMode; }
    public boolean getHasAction() { return point.hasAction; }
    public int getActionTimeLimit() { return point.actionTimeLimit; }
    public int getActionNum() { return point.actionNum; }
    public int getActionRepeat() { return point.actionRepeat; }
    public ArrayList getActionList() { return point.actionList; }
    public ArrayList getParamsList() { return point.paramsList; }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataFlycUploadWayPointMsgByIndex held = drone.get("mission.waypoint." + index, null);
        if (held == null) {
            result = DataFlycUploadWayPointMsgByIndex.INDEX_OVERRANGE;
        } else {
            result = 0;
            point = held;
        }
        return null;
    }
}
