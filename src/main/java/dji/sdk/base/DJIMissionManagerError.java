/*
 * Defines a fixed catalogue of mission results as DJIError instances. Each is built once when the
 * class initializes, with a readable description that starts with "Mission: ". The private
 * constructor means the constants listed here are the only instances of this type, so comparing a
 * received result against one of them by reference is meaningful. getDJIError does not search this
 * catalogue: it passes a CommandError to DJIError's own conversion and returns whatever that
 * yields.
 */
package dji.sdk.base;

import dji.midware.data.config.P3.CommandError;

/**
 * Mission results: the flight controller's mission codes and the vision system's tracking states.
 */
public class DJIMissionManagerError extends DJIError {
    /**
     * The constants are ordered by name, not by meaning, and no numeric code is attached to any
     * entry; the object itself is the result, so a new one can go wherever its name sorts. This
     * AIRCRAFT_ group reports what the aircraft is doing or where it is when a mission result
     * arises.
     */
    public static final DJIMissionManagerError MISSION_RESULT_AIRCRAFT_ALTITUDE_TOO_HIGH = new DJIMissionManagerError("Mission: aircraft altitude too high");
    public static final DJIMissionManagerError MISSION_RESULT_AIRCRAFT_ALTITUDE_TOO_LOW = new DJIMissionManagerError("Mission: aircraft altitude too low");
    public static final DJIMissionManagerError MISSION_RESULT_AIRCRAFT_GOINGHOME = new DJIMissionManagerError("Mission: aircraft going home");
    public static final DJIMissionManagerError MISSION_RESULT_AIRCRAFT_IN_NOFLYZONE = new DJIMissionManagerError("Mission: aircraft in no-fly zone");
    public static final DJIMissionManagerError MISSION_RESULT_AIRCRAFT_LANDING = new DJIMissionManagerError("Mission: aircraft landing");
    public static final DJIMissionManagerError MISSION_RESULT_AIRCRAFT_NOT_IN_THE_AIR = new DJIMissionManagerError("Mission: aircraft not in the air");
    public static final DJIMissionManagerError MISSION_RESULT_AIRCRAFT_RUNNING_MISSION = new DJIMissionManagerError("Mission: aircraft running mission");
    public static final DJIMissionManagerError MISSION_RESULT_AIRCRAFT_STARTING_MOTOR = new DJIMissionManagerError("Mission: aircraft starting motor");
    public static final DJIMissionManagerError MISSION_RESULT_AIRCRAFT_TAKINGOFF = new DJIMissionManagerError("Mission: aircraft taking off");
    /**
     * These are separate objects from MISSION_RESULT_AIRCRAFT_ALTITUDE_TOO_HIGH and _TOO_LOW
     * above, and their descriptions differ only by the word "aircraft". A check against one of
     * each pair never matches the other, so code that reacts to altitude results must name both
     * constants.
     */
    public static final DJIMissionManagerError MISSION_RESULT_ALTITUDE_TOO_HIGH = new DJIMissionManagerError("Mission: altitude too high");
    public static final DJIMissionManagerError MISSION_RESULT_ALTITUDE_TOO_LOW = new DJIMissionManagerError("Mission: altitude too low");
    /**
     * Started and takeoff results (see also MISSION_RESULT_TAKEOFF) sit in the same type as
     * failures. Nothing in the class marks which entries mean success, so the code that receives a
     * result has to decide that by comparing against specific constants.
     */
    public static final DJIMissionManagerError MISSION_RESULT_BEGAN = new DJIMissionManagerError("Mission: began");
    public static final DJIMissionManagerError MISSION_RESULT_CANCELED = new DJIMissionManagerError("Mission: canceled");
    public static final DJIMissionManagerError MISSION_RESULT_CANNOT_BYPASS_OBSTACLE = new DJIMissionManagerError("Mission: cannot bypass obstacle");
    public static final DJIMissionManagerError MISSION_RESULT_DISTANCE_FROM_MISSION_TARGET_TOO_LONG = new DJIMissionManagerError("Mission: distance from mission target too long");
    /**
     * A generic failure with no further detail. It is a different object from
     * MISSION_RESULT_UNKNOWN further down, so a handler that matches one does not catch the other.
     */
    public static final DJIMissionManagerError MISSION_RESULT_FAILED = new DJIMissionManagerError("Mission: failed");
    public static final DJIMissionManagerError MISSION_RESULT_FEATURE_POINT_CANNOT_MATCH = new DJIMissionManagerError("Mission: feature point cannot match");
    /**
     * The FOLLOWME results keep the name's short form in their text, while most other descriptions
     * spell words out. The description is free text for people, and nothing in this class parses
     * it.
     */
    public static final DJIMissionManagerError MISSION_RESULT_FOLLOWME_DISCONNECT_TIME_TOOLONG = new DJIMissionManagerError("Mission: followme disconnect time too long");
    public static final DJIMissionManagerError MISSION_RESULT_FOLLOWME_DISTANCE_TOO_LARGE = new DJIMissionManagerError("Mission: followme distance too large");
    public static final DJIMissionManagerError MISSION_RESULT_FOLLOWME_GIMBAL_PITCH_ERROR = new DJIMissionManagerError("Mission: followme gimbal pitch error");
    /**
     * Two distinct GPS states, not ready and weak signal, each with its own constant.
     */
    public static final DJIMissionManagerError MISSION_RESULT_GPS_NOT_READY = new DJIMissionManagerError("Mission: GPS not ready");
    public static final DJIMissionManagerError MISSION_RESULT_GPS_SIGNAL_WEAK = new DJIMissionManagerError("Mission: GPS signal weak");
    public static final DJIMissionManagerError MISSION_RESULT_HIGH_PRIORITY_MISSION_EXECUTING = new DJIMissionManagerError("Mission: high priority mission executing");
    /**
     * The home point results cover direction, location, value and recording, plus a paused and a
     * not-paused entry. The last two are opposite states with separate constants, so a test for
     * one says nothing about the other.
     */
    public static final DJIMissionManagerError MISSION_RESULT_HOMEPOINT_DIRECTION_UNKNOWN = new DJIMissionManagerError("Mission: home point direction unknown");
    public static final DJIMissionManagerError MISSION_RESULT_HOMEPOINT_LOCATION_INVALID = new DJIMissionManagerError("Mission: home point location invalid");
    public static final DJIMissionManagerError MISSION_RESULT_HOMEPOINT_NOT_PAUSED = new DJIMissionManagerError("Mission: home point not paused");
    public static final DJIMissionManagerError MISSION_RESULT_HOMEPOINT_NOT_RECORDED = new DJIMissionManagerError("Mission: home point not recorded");
    public static final DJIMissionManagerError MISSION_RESULT_HOMEPOINT_PAUSED = new DJIMissionManagerError("Mission: home point paused");
    public static final DJIMissionManagerError MISSION_RESULT_HOMEPOINT_VALUE_INVALID = new DJIMissionManagerError("Mission: home point value invalid");
    public static final DJIMissionManagerError MISSION_RESULT_IN_NOVICE_MODE = new DJIMissionManagerError("Mission: in novice mode");
    /**
     * IOC is used unexpanded in both the name and the text, as RC is further down.
     */
    public static final DJIMissionManagerError MISSION_RESULT_IOC_TYPE_UNKNOWN = new DJIMissionManagerError("Mission: IOC type unknown");
    public static final DJIMissionManagerError MISSION_RESULT_IOC_WORKING = new DJIMissionManagerError("Mission: IOC working");
    public static final DJIMissionManagerError MISSION_RESULT_IS_FLYING = new DJIMissionManagerError("Mission: is flying");
    public static final DJIMissionManagerError MISSION_RESULT_KEY_LEVEL_LOW = new DJIMissionManagerError("Mission: key level low");
    public static final DJIMissionManagerError MISSION_RESULT_LOW_BATTERY = new DJIMissionManagerError("Mission: low battery");
    /**
     * The MISSION_ results describe the mission itself rather than the aircraft: its info,
     * parameters, entry point, radius, speed, heading mode and estimated time, and conflicts with
     * another mission. They run down to MISSION_SPEED_TOO_LARGE.
     */
    public static final DJIMissionManagerError MISSION_RESULT_MISSION_ACROSS_NOFLYZONE = new DJIMissionManagerError("Mission: mission across no-fly zone");
    public static final DJIMissionManagerError MISSION_RESULT_MISSION_CONDITION_NOT_SATISFIED = new DJIMissionManagerError("Mission: mission condition not satisfied");
    public static final DJIMissionManagerError MISSION_RESULT_MISSION_CONFLICT = new DJIMissionManagerError("Mission: mission conflict");
    public static final DJIMissionManagerError MISSION_RESULT_MISSION_ENTRYPOINT_INVALID = new DJIMissionManagerError("Mission: mission entry point invalid");
    public static final DJIMissionManagerError MISSION_RESULT_MISSION_ESTIMATE_TIME_TOO_LONG = new DJIMissionManagerError("Mission: mission estimate time too long");
    public static final DJIMissionManagerError MISSION_RESULT_MISSION_HEADING_MODE_INVALID = new DJIMissionManagerError("Mission: mission heading mode invalid");
    public static final DJIMissionManagerError MISSION_RESULT_MISSION_INFO_INVALID = new DJIMissionManagerError("Mission: mission info invalid");
    public static final DJIMissionManagerError MISSION_RESULT_MISSION_NOT_EXIST = new DJIMissionManagerError("Mission: mission not exist");
    public static final DJIMissionManagerError MISSION_RESULT_MISSION_NOT_INIT = new DJIMissionManagerError("Mission: mission not init");
    public static final DJIMissionManagerError MISSION_RESULT_MISSION_PARAM_INVALID = new DJIMissionManagerError("Mission: mission param invalid");
    public static final DJIMissionManagerError MISSION_RESULT_MISSION_RADIUS_INVALID = new DJIMissionManagerError("Mission: mission radius invalid");
    /**
     * Here, and at WAYPOINT_INDEX_OVERRANGE, the wording of the description differs from the
     * constant name. To trace where a result is produced, search by the constant name rather than
     * by the message text.
     */
    public static final DJIMissionManagerError MISSION_RESULT_MISSION_RADIUS_OVERLIMITED = new DJIMissionManagerError("Mission: mission radius over the limit");
    public static final DJIMissionManagerError MISSION_RESULT_MISSION_RESUME_FAILED = new DJIMissionManagerError("Mission: mission resume failed");
    public static final DJIMissionManagerError MISSION_RESULT_MISSION_SPEED_TOO_LARGE = new DJIMissionManagerError("Mission: mission speed too large");
    public static final DJIMissionManagerError MISSION_RESULT_MODE_ERROR = new DJIMissionManagerError("Mission: mode error");
    public static final DJIMissionManagerError MISSION_RESULT_MOTOR_NOT_START = new DJIMissionManagerError("Mission: motor not start");
    public static final DJIMissionManagerError MISSION_RESULT_NAVIGATION_IS_NOT_OPEN = new DJIMissionManagerError("Mission: navigation is not open");
    public static final DJIMissionManagerError MISSION_RESULT_NOT_AUTO_MODE = new DJIMissionManagerError("Mission: not auto mode");
    public static final DJIMissionManagerError MISSION_RESULT_NO_VIDEO_FEED = new DJIMissionManagerError("Mission: no video feed");
    public static final DJIMissionManagerError MISSION_RESULT_RC_MODE_ERROR = new DJIMissionManagerError("Mission: RC mode error");
    public static final DJIMissionManagerError MISSION_RESULT_REACH_FLIGHT_LIMITATION = new DJIMissionManagerError("Mission: reach flight limitation");
    public static final DJIMissionManagerError MISSION_RESULT_TAKEOFF = new DJIMissionManagerError("Mission: takeoff");
    public static final DJIMissionManagerError MISSION_RESULT_TIMEOUT = new DJIMissionManagerError("Mission: timeout");
    public static final DJIMissionManagerError MISSION_RESULT_TOO_CLOSE_TO_HOMEPOINT = new DJIMissionManagerError("Mission: too close to home point");
    /**
     * The TRACKING_ results concern the tracked target and its rect: size, distance, height,
     * confidence, features, shaking and loss, plus obstacles, gimbal pitch and a user pause.
     */
    public static final DJIMissionManagerError MISSION_RESULT_TRACKING_GIMBAL_PITCH_TOO_LOW = new DJIMissionManagerError("Mission: tracking gimbal pitch too low");
    public static final DJIMissionManagerError MISSION_RESULT_TRACKING_OBSTACLE_DETECTED = new DJIMissionManagerError("Mission: tracking obstacle detected");
    public static final DJIMissionManagerError MISSION_RESULT_TRACKING_PAUSED_BY_USER = new DJIMissionManagerError("Mission: tracking paused by user");
    public static final DJIMissionManagerError MISSION_RESULT_TRACKING_RECT_TOO_LARGE = new DJIMissionManagerError("Mission: tracking rect too large");
    public static final DJIMissionManagerError MISSION_RESULT_TRACKING_RECT_TOO_SMALL = new DJIMissionManagerError("Mission: tracking rect too small");
    public static final DJIMissionManagerError MISSION_RESULT_TRACKING_TARGET_LOST = new DJIMissionManagerError("Mission: tracking target lost");
    public static final DJIMissionManagerError MISSION_RESULT_TRACKING_TARGET_LOW_CONFIDENCE = new DJIMissionManagerError("Mission: tracking target low confidence");
    public static final DJIMissionManagerError MISSION_RESULT_TRACKING_TARGET_NOT_ENOUGH_FEATURE = new DJIMissionManagerError("Mission: tracking target not enough feature");
    public static final DJIMissionManagerError MISSION_RESULT_TRACKING_TARGET_SHAKING = new DJIMissionManagerError("Mission: tracking target shaking");
    public static final DJIMissionManagerError MISSION_RESULT_TRACKING_TARGET_TOO_CLOSE = new DJIMissionManagerError("Mission: tracking target too close");
    public static final DJIMissionManagerError MISSION_RESULT_TRACKING_TARGET_TOO_FAR = new DJIMissionManagerError("Mission: tracking target too far");
    public static final DJIMissionManagerError MISSION_RESULT_TRACKING_TARGET_TOO_HIGH = new DJIMissionManagerError("Mission: tracking target too high");
    /**
     * A catch-all entry. Like every other constant it carries only a description, so the object
     * holds no detail on why the result is unknown.
     */
    public static final DJIMissionManagerError MISSION_RESULT_UNKNOWN = new DJIMissionManagerError("Mission: unknown");
    public static final DJIMissionManagerError MISSION_RESULT_UNSUPPORTED_NAVIGATION_FOR_THE_PRODUCT = new DJIMissionManagerError("Mission: unsupporteded navigation for the product");
    public static final DJIMissionManagerError MISSION_RESULT_UPLOAD_WAYPOINT_NUM_MAX_LIMIT = new DJIMissionManagerError("Mission: upload waypoint num max limit");
    public static final DJIMissionManagerError MISSION_RESULT_USER_STOPPED = new DJIMissionManagerError("Mission: user stopped");
    /**
     * The VIDEO and VISION results concern the video feed, the vision sensors' exposure and
     * quality, and the state of the vision system itself.
     */
    public static final DJIMissionManagerError MISSION_RESULT_VIDEO_FRAMERATE_TOO_LOW = new DJIMissionManagerError("Mission: video framerate too low");
    public static final DJIMissionManagerError MISSION_RESULT_VISION_DATA_ABNORMAL = new DJIMissionManagerError("Mission: vision data abnormal");
    public static final DJIMissionManagerError MISSION_RESULT_VISION_SENSOR_LOW_QUALITY = new DJIMissionManagerError("Mission: vision sensor low quality");
    public static final DJIMissionManagerError MISSION_RESULT_VISION_SENSOR_OVEREXPOSED = new DJIMissionManagerError("Mission: vision sensor overexposed");
    public static final DJIMissionManagerError MISSION_RESULT_VISION_SENSOR_UNDEREXPOSED = new DJIMissionManagerError("Mission: vision sensor underexposed");
    public static final DJIMissionManagerError MISSION_RESULT_VISION_SYSTEM_ERROR = new DJIMissionManagerError("Mission: vision system error");
    public static final DJIMissionManagerError MISSION_RESULT_VISION_SYSTEM_NEED_CALIBRATION = new DJIMissionManagerError("Mission: vision system need calibration");
    public static final DJIMissionManagerError MISSION_RESULT_VISION_SYSTEM_NOT_AUTHORIZED = new DJIMissionManagerError("Mission: vision system not authorized");
    /**
     * The WAYPOINT_ results cover checking, uploading and running a waypoint mission. The
     * upload-related entries (UPLOADING, UPLOAD_NOT_COMPLETE, MISSION_INFO_NOT_UPLOADED) name
     * distinct stages and are separate constants.
     */
    public static final DJIMissionManagerError MISSION_RESULT_WAYPOINT_ACTION_PARAM_INVALID = new DJIMissionManagerError("Mission: waypoint action param invalid");
    public static final DJIMissionManagerError MISSION_RESULT_WAYPOINT_DAMPING_CHECK_FAILED = new DJIMissionManagerError("Mission: waypoint damping check failed");
    public static final DJIMissionManagerError MISSION_RESULT_WAYPOINT_DISTANCE_TOO_CLOSE = new DJIMissionManagerError("Mission: waypoint distance too close");
    public static final DJIMissionManagerError MISSION_RESULT_WAYPOINT_DISTANCE_TOO_LONG = new DJIMissionManagerError("Mission: waypoint distance too long");
    public static final DJIMissionManagerError MISSION_RESULT_WAYPOINT_IDLE_VELOCITY_INVALID = new DJIMissionManagerError("Mission: waypoint idle velocity invalid");
    public static final DJIMissionManagerError MISSION_RESULT_WAYPOINT_INDEX_OVERRANGE = new DJIMissionManagerError("Mission: waypoint index out of range");
    public static final DJIMissionManagerError MISSION_RESULT_WAYPOINT_INFO_INVALID = new DJIMissionManagerError("Mission: waypoint info invalid");
    public static final DJIMissionManagerError MISSION_RESULT_WAYPOINT_MISSION_INFO_NOT_UPLOADED = new DJIMissionManagerError("Mission: waypoint mission info not uploaded");
    public static final DJIMissionManagerError MISSION_RESULT_WAYPOINT_NOT_RUNNING = new DJIMissionManagerError("Mission: waypoint not running");
    public static final DJIMissionManagerError MISSION_RESULT_WAYPOINT_REQUEST_IS_RUNNING = new DJIMissionManagerError("Mission: waypoint request is running");
    public static final DJIMissionManagerError MISSION_RESULT_WAYPOINT_TOTAL_TRACE_TOO_LONG = new DJIMissionManagerError("Mission: waypoint total trace too long");
    public static final DJIMissionManagerError MISSION_RESULT_WAYPOINT_TRACE_TOO_LONG = new DJIMissionManagerError("Mission: waypoint trace too long");
    public static final DJIMissionManagerError MISSION_RESULT_WAYPOINT_UPLOADING = new DJIMissionManagerError("Mission: waypoint uploading");
    public static final DJIMissionManagerError MISSION_RESULT_WAYPOINT_UPLOAD_NOT_COMPLETE = new DJIMissionManagerError("Mission: waypoint upload not complete");
    /**
     * These static finals are initialized in the order they appear. A new constant that refers to
     * another one by simple name must therefore be declared after it.
     */
    public static final DJIMissionManagerError MISSION_RESULT_WRONG_CMD = new DJIMissionManagerError("Mission: wrong cmd");

    /**
     * Private, so no code outside this class can create further results. The description is passed
     * unchanged to the DJIError constructor.
     */
    private DJIMissionManagerError(String description) {
        super(description);
    }

    /**
     * Declared to return the base type, because the result comes from DJIError.getDJIError.
     * Callers cannot assume it is one of this class's constants. Whatever that method does with a
     * null or unrecognized CommandError applies here unchanged.
     */
    public static DJIError getDJIError(CommandError error) {
        return DJIError.getDJIError(error);
    }
}
