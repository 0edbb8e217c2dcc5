/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads back the hot-point parameters the drone was started with; result 212 when it has none. */
public class DataFlycHotPointMissionDownload extends BaseData {
    private static final DataFlycHotPointMissionDownload INSTANCE = new DataFlycHotPointMissionDownload();

    private int result;
    private DataFlycStartHotPointMissionWithInfo held = new DataFlycStartHotPointMissionWithInfo();

    public static DataFlycHotPointMissionDownload getInstance() {
        return INSTANCE;
    }

    public int getResult() { return result; }
    public double getHotPointLatitude() { return held.latitude; }
    public double getHotPointLongitude() { return held.longitude; }
    public double getHotPointAttitude() { return held.altitude; }
    public double getHotPointRadius() { return held.radius; }
    public int getHotPointAngleSpeed() { return held.velocity; }
    public DataFlycStartHotPointMissionWithInfo.ROTATION_DIR getHotPointClockWise() { return held.rotationDir; }
    public DataFlycStartHotPointMissionWithInfo.CAMERA_DIR getHotPointCameraDir() { return held.cameraDir; }
    public DataFlycStartHotPointMissionWithInfo.TO_START_POINT_MODE getHotPointToStartPointMode() { return held.toStartPointMode; }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataFlycStartHotPointMissionWithInfo mission = drone.get("mission.hotpoint", null);
        if (mission == null) {
            result = FlycMissionRules.MISSION_NOT_EXIST;
        } else {
            result = 0;
            held = mission;
        }
        return null;
    }
}
