/*
 * Flies the aircraft from its current position to a target point by building a two-waypoint
 * mission and handing it to DJIWaypointStep.run. The constructors take the target latitude,
 * longitude and altitude, and fill in any missing values from the latest DataOsdGetPushCommon
 * telemetry. run reads the aircraft's position from the same telemetry and stops if it is out of
 * range. Otherwise it replaces the mission's waypoints with a start and an end point, sets fixed
 * mission parameters and calls super.run. mWaypointMission comes from the parent and is shared
 * with the flight-speed accessors.
 */
package dji.sdk.MissionManager.MissionStep;

import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.sdk.FlightController.DJIFlightController;
import dji.sdk.FlightController.DJIFlightControllerDataType;
import dji.sdk.MissionManager.DJIMissionManager;
import dji.sdk.MissionManager.DJIWaypoint;
import dji.sdk.MissionManager.DJIWaypointMission;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIMissionManagerError;

public class DJIGoToStep extends DJIWaypointStep {
    private DJIFlightController mFlightController;

    private DJIMissionManager mMissionManager;

    /**
     * 181 lies outside the ranges checkValidGPSCoordinate accepts, so any coordinate never filled
     * in fails that check.
     */
    private double mTargetLatitude = 181;
    private double mTargetLongetude = 181;
    /**
     * Stays 181 until run sees nonzero telemetry coordinates; a later run without a fix reuses the
     * last position it read.
     */
    private double mAircraftLatitude = 181;
    private double mAircraftLongetude = 181;
    private float mAircraftAltitude;
    private float mTargetAltitude;
    private DJIFlightControllerDataType.DJIFlightControllerCurrentState mCurrentState;

    public DJIGoToStep(double targetLatitude, double targetLongetude, float targetAltitude, DJIBaseComponent.DJICompletionCallback aMissionStepCompletionCallback) {
        super(new DJIWaypointMission(), aMissionStepCompletionCallback);
        mTargetLatitude = targetLatitude;
        mTargetLongetude = targetLongetude;
        mTargetAltitude = targetAltitude;
        // Default auto speed; setFlightSpeed can change it before run.
        mWaypointMission.autoFlightSpeed = 8.0f;
    }

    /**
     * Target altitude is the current telemetry height divided by 10, so 523 becomes 52.3. It is
     * read at construction, not at run.
     */
    public DJIGoToStep(double targetLatitude, double targetLongetude, DJIBaseComponent
            .DJICompletionCallback aMissionStepCompletionCallback) {
        this(targetLatitude, targetLongetude, DataOsdGetPushCommon.getInstance()
                .getHeight() / 10.0f, aMissionStepCompletionCallback);
    }

    /**
     * Target latitude and longitude are the telemetry position at construction, so the aircraft
     * only changes altitude in place.
     */
    public DJIGoToStep(float targetAltitude, DJIBaseComponent
            .DJICompletionCallback aMissionStepCompletionCallback) {
        this(DataOsdGetPushCommon.getInstance().getLatitude(), DataOsdGetPushCommon.getInstance().getLongitude(), targetAltitude, aMissionStepCompletionCallback);
    }

    /**
     * The bounds are strict: a latitude of exactly 90 or a longitude of exactly 180 is rejected,
     * as is the 181 default.
     */
    static boolean checkValidGPSCoordinate(double latitude, double longitude) {
        return latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180;
    }

    public float getFlightSpeed() {
        return mWaypointMission.autoFlightSpeed;
    }

    public void setFlightSpeed(float flightSpeed) {
        this.mWaypointMission.autoFlightSpeed = flightSpeed;
    }

    @Override
    public void run() {

        // Take the aircraft's current position as the start point when a GPS fix is available.
        if (DataOsdGetPushCommon.getInstance().getLatitude() != 0 && DataOsdGetPushCommon.getInstance()
                .getLongitude() != 0) {
            mAircraftLatitude = DataOsdGetPushCommon.getInstance().getLatitude();
            mAircraftLongetude = DataOsdGetPushCommon.getInstance().getLongitude();
            mAircraftAltitude = DataOsdGetPushCommon.getInstance().getHeight() / 10.0f;
        }
        // If no fix has ever been read, 181 fails the check and the step ends with
        // MISSION_RESULT_AIRCRAFT_NOT_IN_THE_AIR without starting a mission.
        if (!checkValidGPSCoordinate(mAircraftLatitude, mAircraftLongetude)) {
            stepComplete(DJIMissionManagerError.MISSION_RESULT_AIRCRAFT_NOT_IN_THE_AIR);
        } else {
            DJIWaypoint startPoint = new DJIWaypoint(mAircraftLatitude, mAircraftLongetude, mAircraftAltitude);
            DJIWaypoint endPoint = new DJIWaypoint(mTargetLatitude, mTargetLongetude, mTargetAltitude);
            // A step run again flies from where the aircraft is now, not along the earlier path.
            mWaypointMission.removeAllWaypoints();
            mWaypointMission.addWaypoint(startPoint);
            mWaypointMission.addWaypoint(endPoint);
            // The auto flight speed keeps any value set earlier through setFlightSpeed.
            mWaypointMission.maxFlightSpeed = 15.0f;
            mWaypointMission.finishedAction = DJIWaypointMission.DJIWaypointMissionFinishedAction.NoAction;
            mWaypointMission.headingMode = DJIWaypointMission.DJIWaypointMissionHeadingMode.Auto;
            mWaypointMission.flightPathMode = DJIWaypointMission.DJIWaypointMissionFlightPathMode.Normal;

            // Hands the mission filled in above to DJIWaypointStep.run.
            super.run();
        }
    }
}
