/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.manager.P3.DroneStandIn;

/**
 * What the flight controller checks before it takes a mission, and what it pushes when a mission
 * starts or ends. Result codes are the mission result codes the SDK maps to its errors.
 */
final class FlycMissionRules {
    static final int NOT_IN_THE_AIR = 218;
    static final int NAVIGATION_NOT_OPEN = 209;
    static final int MISSION_NOT_EXIST = 212;

    private FlycMissionRules() {}

    /** 0 when a mission may start now, else why not. */
    static int checkStart(DroneStandIn drone, boolean needsFlying) {
        if (!drone.get("flyc.navigationOpen", false)) {
            return NAVIGATION_NOT_OPEN;
        }
        if (needsFlying && DataOsdGetPushCommon.getInstance().groundOrSky() != 2) {
            return NOT_IN_THE_AIR;
        }
        return 0;
    }

    /** The mission of this type (1 waypoint, 2 hot point, 3 follow-me) now runs: the aircraft flies in that mode. */
    static void started(DroneStandIn drone, final int missionType, final DataOsdGetPushCommon.FLYC_STATE state) {
        drone.put("mission.running", missionType);
        drone.pushLater(new Runnable() {
            @Override
            public void run() {
                DataOsdGetPushCommon osd = DataOsdGetPushCommon.getInstance();
                osd.setFlycState(state);
                osd.post();
                DataFlycGetPushWayPointMissionInfo.getInstance().setMissionType(missionType);
                DataFlycGetPushWayPointMissionInfo.getInstance().post();
            }
        });
    }

    static boolean isRunning(DroneStandIn drone, int missionType) {
        return drone.get("mission.running", 0) == missionType;
    }

    /** The running mission was cancelled: the aircraft hovers under GPS again. */
    static void ended(DroneStandIn drone) {
        drone.put("mission.running", 0);
        drone.pushLater(new Runnable() {
            @Override
            public void run() {
                DataFlycGetPushWayPointMissionInfo.getInstance().setMissionType(0);
                DataFlycGetPushWayPointMissionInfo.getInstance().post();
                DataOsdGetPushCommon osd = DataOsdGetPushCommon.getInstance();
                osd.setFlycState(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti);
                osd.post();
            }
        });
    }
}
