/*
 * Flight-controller error type: a fixed set of shared constants, most of them mission result
 * codes, and two mappings that defer wholly to DJIError. The mappings return only the common
 * errors, so a constant below reaches a caller only when other code returns it directly. Callers
 * compare results by identity, so each constant is a distinct instance made once at class
 * initialisation.
 */
package dji.sdk.base;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.config.P3.DataErrorCode;

/**
 * Flight controller results, and the flight controller's mission result codes.
 */
public class DJIFlightControllerError extends DJIError {
    /**
     * Errors for the flight controller's own commands and checks; their description strings are
     * what toString shows the caller.
     */
    public static final DJIFlightControllerError AIRCRAFT_FLYING_ERROR = new DJIFlightControllerError("Aircraft flying error");
    public static final DJIFlightControllerError FLIGHT_CONTROLLER_GPS_IS_NOT_HIGH_ENOUGH = new DJIFlightControllerError("The GPS signal is not strong enough");
    public static final DJIFlightControllerError FLIGHT_CONTROLLER_INVALID_PARAMETER = new DJIFlightControllerError("Flight controller parameter is invalid");
    public static final DJIFlightControllerError FLIGHT_CONTROLLER_OBJECT_EMPTY_OR_NOT_AVAILABLE = new DJIFlightControllerError("The flight controller object is empty or not available");
    public static final DJIFlightControllerError FLIGHT_CONTROLLER_UNSUPPORT = new DJIFlightControllerError("Not supported by the flight controller");
    public static final DJIFlightControllerError GOHOME_ALTITUDE_TOO_HIGH = new DJIFlightControllerError("Go-home altitude too high");
    public static final DJIFlightControllerError GOHOME_ALTITUDE_TOO_LOW = new DJIFlightControllerError("Go-home altitude too low");
    public static final DJIFlightControllerError HOMEPOINT_TOO_FAR = new DJIFlightControllerError("Home point too far");
    public static final DJIFlightControllerError IMU_CALIBRATION_ERROR_IN_THE_AIR_OR_MOTORS_ON = new DJIFlightControllerError("IMU calibration error in the air or motors on");
    /**
     * Mission results start here and run to MISSION_RESULT_WRONG_CMD; each has the MISSION_RESULT_
     * prefix, and its description starts with "Mission:", so a logged error names its source.
     */
    public static final DJIFlightControllerError MISSION_RESULT_AIRCRAFT_GOINGHOME = new DJIFlightControllerError("Mission: aircraft going home");
    public static final DJIFlightControllerError MISSION_RESULT_AIRCRAFT_IN_NOFLYZONE = new DJIFlightControllerError("Mission: aircraft in no-fly zone");
    public static final DJIFlightControllerError MISSION_RESULT_AIRCRAFT_LANDING = new DJIFlightControllerError("Mission: aircraft landing");
    public static final DJIFlightControllerError MISSION_RESULT_AIRCRAFT_NOT_IN_THE_AIR = new DJIFlightControllerError("Mission: aircraft not in the air");
    public static final DJIFlightControllerError MISSION_RESULT_AIRCRAFT_STARTING_MOTOR = new DJIFlightControllerError("Mission: aircraft starting motor");
    public static final DJIFlightControllerError MISSION_RESULT_AIRCRAFT_TAKINGOFF = new DJIFlightControllerError("Mission: aircraft taking off");
    public static final DJIFlightControllerError MISSION_RESULT_ALTITUDE_TOO_HIGH = new DJIFlightControllerError("Mission: altitude too high");
    public static final DJIFlightControllerError MISSION_RESULT_ALTITUDE_TOO_LOW = new DJIFlightControllerError("Mission: altitude too low");
    public static final DJIFlightControllerError MISSION_RESULT_BEGAN = new DJIFlightControllerError("Mission: began");
    public static final DJIFlightControllerError MISSION_RESULT_CANCELED = new DJIFlightControllerError("Mission: canceled");
    public static final DJIFlightControllerError MISSION_RESULT_DISTANCE_FROM_MISSION_TARGET_TOO_LONG = new DJIFlightControllerError("Mission: distance from mission target too long");
    public static final DJIFlightControllerError MISSION_RESULT_FAILED = new DJIFlightControllerError("Mission: failed");
    public static final DJIFlightControllerError MISSION_RESULT_FOLLOWME_DISCONNECT_TIME_TOO_LONG = new DJIFlightControllerError("Mission: followme disconnect time too long");
    public static final DJIFlightControllerError MISSION_RESULT_FOLLOWME_DISTANCE_TOO_LARGE = new DJIFlightControllerError("Mission: followme distance too large");
    public static final DJIFlightControllerError MISSION_RESULT_FOLLOWME_GIMBAL_PITCH_ERROR = new DJIFlightControllerError("Mission: followme gimbal pitch error");
    public static final DJIFlightControllerError MISSION_RESULT_GPS_NOT_READY = new DJIFlightControllerError("Mission: GPS not ready");
    public static final DJIFlightControllerError MISSION_RESULT_GPS_SIGNAL_WEAK = new DJIFlightControllerError("Mission: GPS signal weak");
    public static final DJIFlightControllerError MISSION_RESULT_HIGH_PRIORITY_MISSION_EXECUTING = new DJIFlightControllerError("Mission: high priority mission executing");
    public static final DJIFlightControllerError MISSION_RESULT_HOMEPOINT_DIRECTION_UNKNOWN = new DJIFlightControllerError("Mission: home point direction unknown");
    public static final DJIFlightControllerError MISSION_RESULT_HOMEPOINT_LOCATION_INVALID = new DJIFlightControllerError("Mission: home point location invalid");
    public static final DJIFlightControllerError MISSION_RESULT_HOMEPOINT_NOT_PAUSED = new DJIFlightControllerError("Mission: home point not paused");
    public static final DJIFlightControllerError MISSION_RESULT_HOMEPOINT_NOT_RECORDED = new DJIFlightControllerError("Mission: home point not recorded");
    public static final DJIFlightControllerError MISSION_RESULT_HOMEPOINT_PAUSED = new DJIFlightControllerError("Mission: home point paused");
    public static final DJIFlightControllerError MISSION_RESULT_HOMEPOINT_VALUE_INVALID = new DJIFlightControllerError("Mission: home point value invalid");
    public static final DJIFlightControllerError MISSION_RESULT_IN_NOVICE_MODE = new DJIFlightControllerError("Mission: in novice mode");
    public static final DJIFlightControllerError MISSION_RESULT_IOC_TYPE_UNKNOWN = new DJIFlightControllerError("Mission: IOC type unknown");
    public static final DJIFlightControllerError MISSION_RESULT_IOC_WORKING = new DJIFlightControllerError("Mission: IOC working");
    public static final DJIFlightControllerError MISSION_RESULT_IS_FLYING = new DJIFlightControllerError("Mission: is flying");
    public static final DJIFlightControllerError MISSION_RESULT_KEY_LEVEL_LOW = new DJIFlightControllerError("Mission: key level low");
    public static final DJIFlightControllerError MISSION_RESULT_LOW_BATTERY = new DJIFlightControllerError("Mission: low battery");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_ACROSS_NOFLYZONE = new DJIFlightControllerError("Mission: mission across no-fly zone");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_CONDITION_NOT_SATISFIED = new DJIFlightControllerError("Mission: mission condition not satisfied");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_CONFLICT = new DJIFlightControllerError("Mission: mission conflict");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_ENTRYPOINT_INVALID = new DJIFlightControllerError("Mission: mission entry point invalid");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_ESTIMATE_TIME_TOO_LONG = new DJIFlightControllerError("Mission: mission estimate time too long");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_HEADING_MODE_INVALID = new DJIFlightControllerError("Mission: mission heading mode invalid");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_INFO_INVALID = new DJIFlightControllerError("Mission: mission info invalid");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_NOT_EXIST = new DJIFlightControllerError("Mission: mission not exist");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_NOT_INIT = new DJIFlightControllerError("Mission: mission not init");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_PARAM_INVALID = new DJIFlightControllerError("Mission: mission param invalid");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_RADIUS_INVALID = new DJIFlightControllerError("Mission: mission radius invalid");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_RADIUS_OVERLIMITED = new DJIFlightControllerError("Mission: mission radius over the limit");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_RESUME_FAILED = new DJIFlightControllerError("Mission: mission resume failed");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_SPEED_TOO_LARGE = new DJIFlightControllerError("Mission: mission speed too large");
    public static final DJIFlightControllerError MISSION_RESULT_MODE_ERROR = new DJIFlightControllerError("Mission: mode error");
    public static final DJIFlightControllerError MISSION_RESULT_MOTOR_NOT_START = new DJIFlightControllerError("Mission: motor not start");
    public static final DJIFlightControllerError MISSION_RESULT_NAVIGATION_IS_NOT_OPEN = new DJIFlightControllerError("Mission: navigation is not open");
    public static final DJIFlightControllerError MISSION_RESULT_NOT_AUTO_MODE = new DJIFlightControllerError("Mission: not auto mode");
    public static final DJIFlightControllerError MISSION_RESULT_RC_MODE_ERROR = new DJIFlightControllerError("Mission: RC mode error");
    public static final DJIFlightControllerError MISSION_RESULT_TAKEOFF = new DJIFlightControllerError("Mission: takeoff");
    public static final DJIFlightControllerError MISSION_RESULT_TIMEOUT = new DJIFlightControllerError("Mission: timeout");
    public static final DJIFlightControllerError MISSION_RESULT_TOO_CLOSE_TO_HOMEPOINT = new DJIFlightControllerError("Mission: too close to home point");
    public static final DJIFlightControllerError MISSION_RESULT_UNKNOWN = new DJIFlightControllerError("Mission: unknown");
    public static final DJIFlightControllerError MISSION_RESULT_UNSUPPORTED_NAVIGATION_FOR_THE_PRODUCT = new DJIFlightControllerError("Mission: unsupported navigation for the product");
    public static final DJIFlightControllerError MISSION_RESULT_UPLOAD_WAYPOINT_NUM_MAX_LIMIT = new DJIFlightControllerError("Mission: upload waypoint num max limit");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_ACTION_PARAM_INVALID = new DJIFlightControllerError("Mission: waypoint action param invalid");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_DAMPING_CHECK_FAILED = new DJIFlightControllerError("Mission: waypoint damping check failed");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_DISTANCE_TOO_CLOSE = new DJIFlightControllerError("Mission: waypoint distance too close");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_DISTANCE_TOO_LONG = new DJIFlightControllerError("Mission: waypoint distance too long");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_IDLE_VELOCITY_INVALID = new DJIFlightControllerError("Mission: waypoint idle velocity invalid");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_INDEX_OVERRANGE = new DJIFlightControllerError("Mission: waypoint index out of range");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_INFO_INVALID = new DJIFlightControllerError("Mission: waypoint info invalid");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_MISSION_INFO_NOT_UPLOADED = new DJIFlightControllerError("Mission: waypoint mission info not uploaded");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_NOT_RUNNING = new DJIFlightControllerError("Mission: waypoint not running");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_REQUEST_IS_RUNNING = new DJIFlightControllerError("Mission: waypoint request is running");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_TOTAL_TRACE_TOO_LONG = new DJIFlightControllerError("Mission: waypoint total trace too long");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_TRACE_TOO_LONG = new DJIFlightControllerError("Mission: waypoint trace too long");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_UPLOADING = new DJIFlightControllerError("Mission: waypoint uploading");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_UPLOAD_NOT_COMPLETE = new DJIFlightControllerError("Mission: waypoint upload not complete");
    public static final DJIFlightControllerError MISSION_RESULT_WRONG_CMD = new DJIFlightControllerError("Mission: wrong cmd");
    /**
     * Declared after the mission group but not part of it; the order of declaration has no effect
     * on behaviour.
     */
    public static final DJIFlightControllerError UNABLE_TO_TAKE_OFF = new DJIFlightControllerError("Unable to take off");

    /**
     * Private, so no other instances exist and identity comparison against these constants holds.
     */
    private DJIFlightControllerError(String description) {
        super(description);
    }

    /**
     * Delegates straight to the common table; for example, TIMEOUT gives COMMON_TIMEOUT, and any
     * code without a common meaning gives COMMON_UNKNOWN, never a flight-controller constant.
     */
    public static DJIError getDJIError(CommandError error) {
        return DJIError.getDJIError(error);
    }

    /**
     * Converts by enum name into CommandError first, so a DataErrorCode name that CommandError
     * lacks makes valueOf throw IllegalArgumentException.
     */
    public static DJIError getDJIError(DataErrorCode error) {
        return DJIError.getDJIError(error);
    }
}
