/*
 * Turns the aircraft's pushed telemetry into the SDK flight controller state, and turns SDK calls
 * into flight controller commands. The constructor registers the instance on the default EventBus,
 * so the onEventBackgroundThread overloads receive common OSD, home, no-fly limit, smart battery,
 * landing-gear, board-data and parameter pushes. These handlers copy fields into the shared
 * current-state object and the compass, landing gear and flight limitation components. The common
 * OSD handler replays home, limit and battery data that arrived earlier, and posts the
 * system-state notification only after all four ready flags are set. Command methods configure
 * singleton request objects and start them with result callbacks that report through the
 * dispatcher.
 */
package dji.sdk.FlightController;

import android.annotation.SuppressLint;
import android.location.Location;
import android.util.Log;

import de.greenrobot.event.EventBus;

import dji.internal.callback.CallbackDispatcher;
import dji.log.DJILogHelper;
import dji.midware.data.config.P3.ProductType;
import dji.midware.data.manager.P3.ParamInfoManager;
import dji.midware.data.manager.P3.ProductManager;
import dji.midware.data.model.P3.DataFlycFunctionControl;
import dji.midware.data.model.P3.DataFlycFunctionControl.FLYC_COMMAND;
import dji.midware.data.model.P3.DataFlycGetParams;
import dji.midware.data.model.P3.DataFlycGetPushBoardRecv;
import dji.midware.data.model.P3.DataFlycGetPushDeformStatus;
import dji.midware.data.model.P3.DataFlycGetPushLimitState;
import dji.midware.data.model.P3.DataFlycGetPushParamsByHash;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataFlycGetVoltageWarnning;
import dji.midware.data.model.P3.DataFlycNavigationSwitch;
import dji.midware.data.model.P3.DataFlycNavigationSwitch.GS_COMMAND;
import dji.midware.data.model.P3.DataFlycSendDataToBoard;
import dji.midware.data.model.P3.DataFlycSetHomePoint;
import dji.midware.data.model.P3.DataFlycSetParam;
import dji.midware.data.model.P3.DataFlycSetVoltageWarning;
import dji.midware.data.model.P3.DataFlycStopIoc;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushCommon.FLIGHT_ACTION;
import dji.midware.data.model.P3.DataOsdGetPushCommon.FLYC_STATE;
import dji.midware.data.model.P3.DataOsdGetPushCommon.GOHOME_STATUS;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.P3.DataRcGetPushGpsInfo;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.data.params.P3.ParamInfo;
import dji.sdk.FlightController.DJICompass.DJICompassCalibrationStatus;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIAircraftRemainingBatteryState;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIAttitude;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFCAircraftError;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightControlState;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightControllerFlightMode;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightControllerNoFlyStatus;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightOrientationMode;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIGPSSignalStatus;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIGoHomeStatus;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIIMUCalibrationStatus;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIIMUState;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJILocationCoordinate2D;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJILocationCoordinate3D;
import dji.sdk.FlightController.DJIFlightControllerDelegate.FlightControllerIMUStateChangedCallback;
import dji.sdk.FlightController.DJIFlightControllerDelegate.FlightControllerUpdateSystemStateCallback;
import dji.sdk.FlightController.DJILandingGear.DJILandingGearMode;
import dji.sdk.FlightController.DJILandingGear.DJILandingGearStatus;
import dji.sdk.MissionManager.DJIMissionManager;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIFlightControllerError;
import dji.sdk.util.CallbackUtils;
import dji.sdk.util.CompletionTester;
import dji.sdk.util.ConnectivityUtil;
import dji.sdk.util.LocationUtils;
import dji.sdk.util.MultiModeEnabledUtil;

/**
 * Holds per-instance tracking state that the push handlers update across successive pushes: home
 * position, go-home and compass calibration history, and IMU calibration edges.
 */
public class FlightControllerImpl extends DJIFlightController {
    /**
     * Sentinel placed in both slots of the mode pair by mapFlycStateToModes, and left there when
     * no flight controller state matches.
     */
    private static final int INVALID_FLYC_VALUE = 255;
    /**
     * Sub mode values go into slot 1 of the mode pair, and only for the course lock, home lock and
     * hot point states.
     */
    private static final int SUB_MODE_COURSE_LOCK = 0;
    private static final int SUB_MODE_HOME_LOCK = 1;
    private static final int SUB_MODE_HOT_POINT = 2;
    /**
     * Flight control state values go into slot 0 of the mode pair, which the common OSD handler
     * turns into a DJIFlightControlState name. Values 11 to 13 have no constant here; they come
     * only from the +3 shift that mapFlycStateToModes applies to 8, 9 and 10.
     */
    private static final int STATE_MANUAL = 0;
    private static final int STATE_ATTI = 1;
    private static final int STATE_LANDING = 2;
    private static final int STATE_TAKEOFF = 3;
    private static final int STATE_GO_HOME = 4;
    private static final int STATE_JOYSTICK = 5;
    private static final int STATE_NAVI_GO = 6;
    private static final int STATE_CLICK_GO = 7;
    private static final int STATE_ATTI_DEFAULT = 8;
    private static final int STATE_GPS_VISION = 9;
    private static final int STATE_GPS = 10;
    private static final int STATE_TRACKING = 14;
    private static final int STATE_POINTING = 15;
    private static final int STATE_SPORT = 16;
    private static final int STATE_NOVICE = 17;
    public static String LOG_TAG = "DJIA3FlightController";
    /**
     * Filled by registerCalibrationKeys. setOnIMUStateChangedCallback uses the same array to drop
     * the push subscription. It stays null until a non-null IMU callback has been set once.
     */
    protected String[] calibrationKeys;
    /**
     * While the motors are off, each common OSD push moves this to the aircraft's current
     * position. The first push with motors on latches it, and homeLocationRecorded stays true
     * until the motors stop. isNearHomePoint measures distances from it.
     */
    protected Location homeLocation = null;
    protected boolean homeLocationRecorded = false;
    /**
     * Created lazily on the first IMU update and then reused, so every IMU callback receives the
     * same mutable object.
     */
    protected DJIIMUState imuState;
    /**
     * These four flags are copied from each push's isGetted. The system-state callback is posted
     * only when all four are true.
     */
    protected boolean osdCommonReady;
    protected boolean homeReady;
    protected boolean limitReady;
    protected boolean batteryReady;
    /**
     * The start-flag parameter is looked up once in the constructor, and startIMUCalibration
     * writes its name.
     */
    protected ParamInfo startFlagParam;
    protected ParamInfo calibrationCountParam;
    private final float scaleHigh;
    private final float scaleLow;
    private final float toleranceHigh;
    private final float toleranceLow;
    private ParamInfo paramInfo;
    /**
     * compassCalibrationFinished and lastCompassCalibrationStatus together detect the moment
     * calibration stops. Succeeded is reported only when the status last seen during calibration
     * was Vertical and the end has not been handled yet.
     */
    private boolean compassCalibrationFinished;
    /**
     * Go-home status from the previous common OSD push. The only go-home change this class reads
     * it for is GoDownToGround followed by None, which it reports as Completion.
     */
    private DJIGoHomeStatus lastGoHomeStatus;
    private DJICompassCalibrationStatus lastCompassCalibrationStatus;
    /**
     * Keeps the home altitude from being overwritten on later pushes while the same home stays
     * recorded.
     */
    private boolean homePointAltitudeRecorded;
    /**
     * Edge flag for readCalibrationStatus. It becomes true on the first in-progress reading and
     * false on the first finished reading, so Initialization and Succeed are each reported once
     * per calibration.
     */
    private boolean imuCalibrating;

    public FlightControllerImpl() {
        this.scaleHigh = 1.5f;
        this.scaleLow = 1.2f;
        this.toleranceHigh = 0.02f;
        this.toleranceLow = 0.015f;
        this.osdCommonReady = false;
        this.homeReady = false;
        this.limitReady = false;
        this.batteryReady = false;
        this.compassCalibrationFinished = false;
        this.lastGoHomeStatus = DJIGoHomeStatus.None;
        this.lastCompassCalibrationStatus = DJICompassCalibrationStatus.Normal;
        this.homePointAltitudeRecorded = false;
        this.imuCalibrating = false;
        // The subcomponents are created before the EventBus registration because the push handlers
        // write into mCompass and mFlightLimitation.
        this.mCompass = new DJICompass();
        this.mFlightLimitation = new DJIFlightLimitation();
        this.mIntelligentFlightAssistant = new DJIIntelligentFlightAssistant();
        this.mNoFlyZoneManager = new NoFlyZoneManager();
        EventBus.getDefault().register(this);
        setCurrentState(new DJIFlightControllerDataType.DJIFlightControllerCurrentState());
        // Both parameters are resolved by name once. Their values are read again from
        // ParamInfoManager whenever a push arrives.
        this.startFlagParam = ParamInfoManager.read("imu_app_temp_cali.start_flag_0");
        this.calibrationCountParam = ParamInfoManager.read("imu_app_temp_cali.cali_cnt_0");
        // If a common OSD push was already received before this object existed, it is replayed
        // now, so the state is filled without waiting for the next push.
        if (DataOsdGetPushCommon.getInstance().isGetted()) {
            onEventBackgroundThread(DataOsdGetPushCommon.getInstance());
        }
    }

    /**
     * Converts degrees to radians for the home-point command; for example, 90 becomes about
     * 1.5708.
     */
    private static double toRadians(double angdeg) {
        return (3.141592653589793d * angdeg) / 180.0d;
    }

    // Haversine distance in metres
    @SuppressLint({"FloatMath"})
    private double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        // The Earth radius is taken as 6371000 m. For example, two points 0.001 degrees of
        // latitude apart at the same longitude give dLat of about 1.745e-5 rad and a distance of
        // about 111.2 m.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = (Math.sin(dLat / 2.0d) * Math.sin(dLat / 2.0d)) + ((Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))) * (Math.sin(dLng / 2.0d) * Math.sin(dLng / 2.0d)));
        return (float) (6371000.0d * (2.0d * Math.atan2(Math.sqrt(a), Math.sqrt(1.0d - a))));
    }

    /**
     * Maps a numeric mission result code from the aircraft to an SDK error. Codes with no case,
     * such as 0 or 14, return null, so callers must handle a null error. Codes 15 and 209 both map
     * to MISSION_RESULT_NAVIGATION_IS_NOT_OPEN.
     */
    static DJIFlightControllerError errorFromMissionResult(int mission_result) {
        switch (mission_result) {
            case 1:
                return DJIFlightControllerError.MISSION_RESULT_BEGAN;
            case 2:
                return DJIFlightControllerError.MISSION_RESULT_CANCELED;
            case 3:
                return DJIFlightControllerError.MISSION_RESULT_FAILED;
            case 4:
                return DJIFlightControllerError.MISSION_RESULT_TIMEOUT;
            case 5:
                return DJIFlightControllerError.MISSION_RESULT_MODE_ERROR;
            case 6:
                return DJIFlightControllerError.MISSION_RESULT_GPS_NOT_READY;
            case 7:
                return DJIFlightControllerError.MISSION_RESULT_MOTOR_NOT_START;
            case 8:
                return DJIFlightControllerError.MISSION_RESULT_TAKEOFF;
            case 9:
                return DJIFlightControllerError.MISSION_RESULT_IS_FLYING;
            case 10:
                return DJIFlightControllerError.MISSION_RESULT_NOT_AUTO_MODE;
            case 11:
                return DJIFlightControllerError.MISSION_RESULT_UPLOAD_WAYPOINT_NUM_MAX_LIMIT;
            case 12:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_UPLOADING;
            case 13:
                return DJIFlightControllerError.MISSION_RESULT_KEY_LEVEL_LOW;
            case 15:
                return DJIFlightControllerError.MISSION_RESULT_NAVIGATION_IS_NOT_OPEN;
            case 160:
                return DJIFlightControllerError.MISSION_RESULT_TOO_CLOSE_TO_HOMEPOINT;
            case 161:
                return DJIFlightControllerError.MISSION_RESULT_IOC_TYPE_UNKNOWN;
            case 162:
                return DJIFlightControllerError.MISSION_RESULT_HOMEPOINT_VALUE_INVALID;
            case 163:
                return DJIFlightControllerError.MISSION_RESULT_HOMEPOINT_LOCATION_INVALID;
            case 166:
                return DJIFlightControllerError.MISSION_RESULT_HOMEPOINT_DIRECTION_UNKNOWN;
            case 169:
                return DJIFlightControllerError.MISSION_RESULT_HOMEPOINT_PAUSED;
            case 170:
                return DJIFlightControllerError.MISSION_RESULT_HOMEPOINT_NOT_PAUSED;
            case 176:
                return DJIFlightControllerError.MISSION_RESULT_FOLLOWME_DISTANCE_TOO_LARGE;
            case 177:
                return DJIFlightControllerError.MISSION_RESULT_FOLLOWME_DISCONNECT_TIME_TOO_LONG;
            case 178:
                return DJIFlightControllerError.MISSION_RESULT_FOLLOWME_GIMBAL_PITCH_ERROR;
            case 192:
                return DJIFlightControllerError.MISSION_RESULT_ALTITUDE_TOO_HIGH;
            case 193:
                return DJIFlightControllerError.MISSION_RESULT_ALTITUDE_TOO_LOW;
            case 194:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_RADIUS_INVALID;
            case 195:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_SPEED_TOO_LARGE;
            case 196:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_ENTRYPOINT_INVALID;
            case 197:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_HEADING_MODE_INVALID;
            case 198:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_RESUME_FAILED;
            case 199:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_RADIUS_OVERLIMITED;
            case 200:
                return DJIFlightControllerError.MISSION_RESULT_UNSUPPORTED_NAVIGATION_FOR_THE_PRODUCT;
            case 201:
                return DJIFlightControllerError.MISSION_RESULT_DISTANCE_FROM_MISSION_TARGET_TOO_LONG;
            case 202:
                return DJIFlightControllerError.MISSION_RESULT_IN_NOVICE_MODE;
            case 208:
                return DJIFlightControllerError.MISSION_RESULT_RC_MODE_ERROR;
            case 209:
                return DJIFlightControllerError.MISSION_RESULT_NAVIGATION_IS_NOT_OPEN;
            case 210:
                return DJIFlightControllerError.MISSION_RESULT_IOC_WORKING;
            case 211:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_NOT_INIT;
            case 212:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_NOT_EXIST;
            case 213:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_CONFLICT;
            case 214:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_ESTIMATE_TIME_TOO_LONG;
            case 215:
                return DJIFlightControllerError.MISSION_RESULT_HIGH_PRIORITY_MISSION_EXECUTING;
            case 216:
                return DJIFlightControllerError.MISSION_RESULT_GPS_SIGNAL_WEAK;
            case 217:
                return DJIFlightControllerError.MISSION_RESULT_LOW_BATTERY;
            case 218:
                return DJIFlightControllerError.MISSION_RESULT_AIRCRAFT_NOT_IN_THE_AIR;
            case 219:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_PARAM_INVALID;
            case 220:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_CONDITION_NOT_SATISFIED;
            case 221:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_ACROSS_NOFLYZONE;
            case 222:
                return DJIFlightControllerError.MISSION_RESULT_HOMEPOINT_NOT_RECORDED;
            case 223:
                return DJIFlightControllerError.MISSION_RESULT_AIRCRAFT_IN_NOFLYZONE;
            case 224:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_INFO_INVALID;
            case 225:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_INFO_INVALID;
            case 226:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_TRACE_TOO_LONG;
            case 227:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_TOTAL_TRACE_TOO_LONG;
            case 228:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_INDEX_OVERRANGE;
            case 229:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_DISTANCE_TOO_CLOSE;
            case 230:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_DISTANCE_TOO_LONG;
            case 231:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_DAMPING_CHECK_FAILED;
            case 232:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_ACTION_PARAM_INVALID;
            case 233:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_UPLOADING;
            case 234:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_MISSION_INFO_NOT_UPLOADED;
            case 235:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_UPLOAD_NOT_COMPLETE;
            case 236:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_REQUEST_IS_RUNNING;
            case 237:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_NOT_RUNNING;
            case 238:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_IDLE_VELOCITY_INVALID;
            case 240:
                return DJIFlightControllerError.MISSION_RESULT_AIRCRAFT_TAKINGOFF;
            case 241:
                return DJIFlightControllerError.MISSION_RESULT_AIRCRAFT_LANDING;
            case 242:
                return DJIFlightControllerError.MISSION_RESULT_AIRCRAFT_GOINGHOME;
            case 243:
                return DJIFlightControllerError.MISSION_RESULT_AIRCRAFT_STARTING_MOTOR;
            case 244:
                return DJIFlightControllerError.MISSION_RESULT_WRONG_CMD;
            case 255:
                return DJIFlightControllerError.MISSION_RESULT_UNKNOWN;
            default:
                return null;
        }
    }

    /**
     * Checks the range inclusively before anything is sent. The Second level accepts 10 to 25 and
     * every other level accepts 25 to 50, so a value of 30 fails for Second and passes for First.
     * A value out of range completes the callback with FLIGHT_CONTROLLER_INVALID_PARAMETER.
     */
    private void setVoltageWarningThreshold(int value, DataFlycGetVoltageWarnning.WarnningLevel level, DJICompletionCallback callback) {
        int min;
        int max;
        if (level == DataFlycGetVoltageWarnning.WarnningLevel.Second) {
            min = 10;
            max = 25;
        } else {
            min = 25;
            max = 50;
        }
        if (value < min || value > max) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_INVALID_PARAMETER);
            return;
        }
        FlightResultCallback resultCallback = new FlightResultCallback(this, callback);
        // The request object is a shared singleton, so level, value and the enabled flag are all
        // set immediately before start. Enabled is always forced to true.
        DataFlycSetVoltageWarning setLevel = DataFlycSetVoltageWarning.getInstance();
        setLevel.setWarningLevel(level);
        setLevel.setValue(value);
        setLevel.setEnabled(true);
        setLevel.start(resultCallback);
    }

    /**
     * Selects the warning level on the shared read request. VoltageWarningCallback delivers the
     * threshold read back from the aircraft as an Integer.
     */
    private void getVoltageWarningThreshold(DataFlycGetVoltageWarnning.WarnningLevel level, DJICompletionCallbackWith<Integer> callback) {
        VoltageWarningCallback resultCallback = new VoltageWarningCallback(this, callback);
        DataFlycGetVoltageWarnning setLevel = DataFlycGetVoltageWarnning.getInstance();
        setLevel.setWarnningLevel(level);
        setLevel.start(resultCallback);
    }

    /**
     * Sends the stop request for the orientation mode that setFlightOrientationMode turns off when
     * DefaultAircraftHeading is chosen.
     */
    private void stopIoc(DJICompletionCallback callback) {
        StopIocCallback resultCallback = new StopIocCallback(this, callback);
        DataFlycStopIoc stopIoc = DataFlycStopIoc.getInstance();
        stopIoc.start(resultCallback);
    }

    /**
     * Accepts a proposed home point when it is within 30 m of any reference point, checked in
     * order: the tracked home location, the aircraft's current OSD position, the phone's last best
     * location (only with location permission), and the remote controller's GPS (only for the N1,
     * BigBanana and Orange product types). Every branch requires homeLocation to be non-null. For
     * example, a point 10 m from the aircraft but 40 m from the home location still returns true.
     */
    private boolean isNearHomePoint(DJILocationCoordinate2D loc) {
        Location destLocation = new Location("Next Home Point");
        destLocation.setLatitude(loc.latitude);
        destLocation.setLongitude(loc.longitude);
        if (this.homeLocation != null && distanceBetween(this.homeLocation.getLatitude(), this.homeLocation.getLongitude(), destLocation.getLatitude(), destLocation.getLongitude()) < 30.0d) {
            return true;
        }
        if (this.homeLocation != null && distanceBetween(destLocation.getLatitude(), destLocation.getLongitude(), DataOsdGetPushCommon.getInstance().getLatitude(), DataOsdGetPushCommon.getInstance().getLongitude()) < 30.0d) {
            return true;
        }
        if (this.homeLocation != null && LocationUtils.checkLocationPermission() && LocationUtils.getLastBestLocation() != null && distanceBetween(destLocation.getLatitude(), destLocation.getLongitude(), LocationUtils.getLastBestLocation().getLatitude(), LocationUtils.getLastBestLocation().getLongitude()) < 30.0d) {
            return true;
        }
        return this.homeLocation != null && (ProductManager.getInstance().getProductType().equals(ProductType.N1) || ProductManager.getInstance().getProductType().equals(ProductType.BigBanana) || ProductManager.getInstance().getProductType().equals(ProductType.Orange)) && distanceBetween(destLocation.getLatitude(), destLocation.getLongitude(), DataRcGetPushGpsInfo.getInstance().getLatitude(), DataRcGetPushGpsInfo.getInstance().getLongitude()) < 30.0d;
    }

    // Returns {flight control state, sub mode}
    private int[] mapFlycStateToModes(FLYC_STATE mFlycState, boolean isVision) {
        // Both slots start at 255. Slot 0 is overwritten for every listed state, and slot 1 only
        // for the course lock, home lock and hot point states.
        int[] FlightMode = new int[]{INVALID_FLYC_VALUE, INVALID_FLYC_VALUE};
        // The remote controller's parameter push is read here because its mode value later decides
        // the +3 shift.
        DataRcGetPushParams pushParams = DataRcGetPushParams.getInstance();
        if (FLYC_STATE.Manula == mFlycState) {
            FlightMode[0] = STATE_MANUAL;
        } else if (FLYC_STATE.Atti == mFlycState) {
            FlightMode[0] = STATE_ATTI;
        } else if (FLYC_STATE.Atti_CL == mFlycState) {
            FlightMode[0] = STATE_ATTI;
            FlightMode[1] = SUB_MODE_COURSE_LOCK;
        } else if (FLYC_STATE.Atti_Hover == mFlycState) {
            FlightMode[0] = STATE_ATTI;
        } else if (FLYC_STATE.Atti_Limited == mFlycState) {
            FlightMode[0] = STATE_ATTI;
        } else if (FLYC_STATE.AttiLangding == mFlycState) {
            FlightMode[0] = STATE_LANDING;
        } else if (FLYC_STATE.AutoLanding == mFlycState) {
            FlightMode[0] = STATE_LANDING;
        } else if (FLYC_STATE.AssitedTakeoff == mFlycState) {
            FlightMode[0] = STATE_TAKEOFF;
        } else if (FLYC_STATE.AutoTakeoff == mFlycState) {
            FlightMode[0] = STATE_TAKEOFF;
        } else if (FLYC_STATE.GoHome == mFlycState) {
            FlightMode[0] = STATE_GO_HOME;
        } else if (FLYC_STATE.GPS_Atti == mFlycState) {
            FlightMode[0] = STATE_GPS;
        } else if (FLYC_STATE.GPS_Atti_Limited == mFlycState) {
            FlightMode[0] = STATE_GPS;
        } else if (FLYC_STATE.GPS_Blake == mFlycState) {
            FlightMode[0] = STATE_GPS;
        } else if (FLYC_STATE.GPS_CL == mFlycState) {
            FlightMode[0] = STATE_GPS;
            FlightMode[1] = SUB_MODE_COURSE_LOCK;
        } else if (FLYC_STATE.GPS_HomeLock == mFlycState) {
            FlightMode[0] = STATE_GPS;
            FlightMode[1] = SUB_MODE_HOME_LOCK;
        } else if (FLYC_STATE.GPS_HotPoint == mFlycState) {
            FlightMode[0] = STATE_GPS;
            FlightMode[1] = SUB_MODE_HOT_POINT;
        } else if (FLYC_STATE.Hover == mFlycState) {
            FlightMode[0] = STATE_GPS;
        } else if (FLYC_STATE.Joystick == mFlycState) {
            FlightMode[0] = STATE_JOYSTICK;
        } else if (FLYC_STATE.NaviGo == mFlycState) {
            FlightMode[0] = STATE_NAVI_GO;
        } else if (FLYC_STATE.ClickGo == mFlycState) {
            FlightMode[0] = STATE_CLICK_GO;
        } else if (FLYC_STATE.NaviSubMode_Tracking == mFlycState) {
            FlightMode[0] = STATE_TRACKING;
        } else if (FLYC_STATE.NaviSubMode_Pointing == mFlycState) {
            FlightMode[0] = STATE_POINTING;
        } else if (FLYC_STATE.SPORT == mFlycState) {
            FlightMode[0] = STATE_SPORT;
        } else if (FLYC_STATE.NOVICE == mFlycState) {
            FlightMode[0] = STATE_NOVICE;
        }
        // GPS-family states become STATE_GPS_VISION when vision positioning is in use. For
        // example, GPS_Atti with vision gives 9 instead of 10.
        if (FlightMode[0] == STATE_GPS) {
            if (isVision) {
                FlightMode[0] = STATE_GPS_VISION;
            }
        } else if (FlightMode[0] == STATE_ATTI) {
            // An ATTI result is downgraded to STATE_ATTI_DEFAULT (8) when multiple-mode is off or
            // the mode channel reads 0 or 2. STATE_ATTI (1) survives only when multiple-mode is
            // open on another channel.
            int channelMode = DataOsdGetPushCommon.getInstance().getModeChannel().value();
            if (!DataOsdGetPushHome.getInstance().isMultipleModeOpen() || channelMode == 0 || channelMode == 2) {
                FlightMode[0] = STATE_ATTI_DEFAULT;
            }
        }
        // When the remote controller reports mode 2, the three GPS and default-ATTI values move up
        // by 3, giving 8 to 11, 9 to 12 and 10 to 13. Other states are not shifted.
        if ((FlightMode[0] == STATE_GPS || FlightMode[0] == STATE_ATTI_DEFAULT || FlightMode[0] == STATE_GPS_VISION) && pushParams.getMode() == 2) {
            FlightMode[0] = FlightMode[0] + 3;
        }
        return FlightMode;
    }

    private static double toDegrees(double angrad) {
        return (180.0d * angrad) / 3.141592653589793d;
    }

    /**
     * Turns the raw calibration state into an edge-aware status. For example, readings 1, 2, 2,
     * 80, 80 give Initialization, InProgress, InProgress, Succeed, None. A negative reading gives
     * Failed and leaves imuCalibrating as it was. Any other non-negative value gives None.
     */
    protected DJIIMUCalibrationStatus readCalibrationStatus(String key) {
        int calibrationState = ParamInfoManager.read(key).value.intValue();
        switch (calibrationState) {
            case 1:
            case 2:
                if (!this.imuCalibrating) {
                    this.imuCalibrating = true;
                    return DJIIMUCalibrationStatus.Initialization;
                }
                return DJIIMUCalibrationStatus.InProgress;
            case 80:
            case 81:
                if (this.imuCalibrating) {
                    this.imuCalibrating = false;
                    return DJIIMUCalibrationStatus.Succeed;
                }
                return DJIIMUCalibrationStatus.None;
            default:
                if (calibrationState < 0) {
                    return DJIIMUCalibrationStatus.Failed;
                }
                return DJIIMUCalibrationStatus.None;
        }
    }

    /**
     * Subscribes the calibration count and state keys in push group 1. These are the values that
     * updateImuState reads on each parameter push.
     */
    protected void registerCalibrationKeys() {
        this.calibrationKeys = new String[]{"imu_app_temp_cali.cali_cnt_0", "imu_app_temp_cali.state_0"};
        PushGroupManager.getInstance().requestAdd(this.calibrationKeys, 1);
    }

    /**
     * Every simple flight command goes through the shared function-control singleton, and
     * FlightErrorCallback reports the result to the caller's callback.
     */
    protected void sendFlycCommand(FLYC_COMMAND command, DJICompletionCallback callback) {
        DataFlycFunctionControl.getInstance().setCommand(command).start(new FlightErrorCallback(this, callback));
    }

    /**
     * Runs on every parameter push. It does nothing unless an IMU callback is set and groundOrSky
     * is not 2, which is the value the common OSD handler treats as flying.
     */
    protected void updateImuState(DataFlycGetPushParamsByHash data) {
        Log.d(LOG_TAG, "has updated");
        if (this.mImuStateChangedCallback != null && DataOsdGetPushCommon.getInstance().groundOrSky() != 2) {
            Log.d(LOG_TAG, "get Info");
            if (this.imuState == null) {
                this.imuState = new DJIIMUState();
            }
            int calibrationCount = ParamInfoManager.valueOf("imu_app_temp_cali.cali_cnt_0").intValue();
            DJIFlightControllerDataType.DJIIMUCalibrationStatus calibrationStatus = readCalibrationStatus("imu_app_temp_cali.state_0");
            DJIFlightControllerDataType.DJIIMUSensorState gyroState;
            DJIFlightControllerDataType.DJIIMUSensorState acceleratorState;
            // Sensor state is chosen by priority: calibration in progress first, then IMU init
            // error, then not yet preheated, otherwise BiasNormal. The gyroscope and accelerometer
            // always get the same state.
            if (calibrationStatus.equals(DJIFlightControllerDataType.DJIIMUCalibrationStatus.InProgress)) {
                gyroState = DJIFlightControllerDataType.DJIIMUSensorState.Calibrating;
                acceleratorState = DJIFlightControllerDataType.DJIIMUSensorState.Calibrating;
            } else if (DataOsdGetPushCommon.getInstance().isImuInitError()) {
                gyroState = DJIFlightControllerDataType.DJIIMUSensorState.DataException;
                acceleratorState = DJIFlightControllerDataType.DJIIMUSensorState.DataException;
            } else if (!DataOsdGetPushCommon.getInstance().isImuPreheatd()) {
                gyroState = DJIFlightControllerDataType.DJIIMUSensorState.WarmingUp;
                acceleratorState = DJIFlightControllerDataType.DJIIMUSensorState.WarmingUp;
            } else {
                gyroState = DJIFlightControllerDataType.DJIIMUSensorState.BiasNormal;
                acceleratorState = DJIFlightControllerDataType.DJIIMUSensorState.BiasNormal;
            }
            // IMU id 0 matches getNumberOfIMUs, which reports a single IMU.
            this.imuState.setImuID(0);
            this.imuState.setGyroscopeState(gyroState);
            this.imuState.setAcceleratorState(acceleratorState);
            this.imuState.setCalibrationProgress(calibrationCount);
            this.imuState.setCalibrationStatus(calibrationStatus);
            this.mImuStateChangedCallback.onStateChanged(this.imuState);
        }
    }

    /**
     * Error value 0 is not posted. Positive values are posted only when an error callback is set.
     */
    public void notifyAircraftError(DJIFCAircraftError localError) {
        if (localError.value() > 0 && this.mErrorCallBack != null) {
            CallbackDispatcher.post(new AircraftErrorNotifier(this, localError));
        }
    }

    @Override
    public void autoLanding(DJICompletionCallback callback) {
        sendFlycCommand(FLYC_COMMAND.AUTO_LANDING, callback);
    }

    /**
     * Returns false only when the current state shows the aircraft flying with its motors on. Any
     * other combination allows takeoff.
     */
    @Override
    public boolean canTakeOff() {
        if (!(this.mCurrentState != null & this.mCurrentState.isFlying()) || !this.mCurrentState.areMotorsOn()) {
            return true;
        }
        return false;
    }

    @Override
    public void cancelAutoLanding(DJICompletionCallback callback) {
        sendFlycCommand(FLYC_COMMAND.DropLanding, callback);
    }

    @Override
    public void cancelGoHome(DJICompletionCallback callback) {
        sendFlycCommand(FLYC_COMMAND.DropGohome, callback);
    }

    /**
     * Uses CancelTakeOffCallback instead of sendFlycCommand, so the result goes through a callback
     * specific to cancelling takeoff.
     */
    @Override
    public void cancelTakeOff(DJICompletionCallback callback) {
        DataFlycFunctionControl.getInstance().setCommand(FLYC_COMMAND.DropTakeOff).start(new CancelTakeOffCallback(this, callback));
    }

    /**
     * Virtual stick control is built directly on navigation mode: disabling it closes the
     * ground-station navigation switch.
     */
    @Override
    public void disableVirtualStickControlMode(DJICompletionCallback callback) {
        exitNavigationMode(callback);
    }

    /**
     * Enabling virtual stick control enters navigation mode, which first goes through the
     * multi-mode enabling step.
     */
    @Override
    public void enableVirtualStickControlMode(DJICompletionCallback callback) {
        enterNavigationMode(callback);
    }

    @Override
    protected void enterNavigationMode(DJICompletionCallback callback) {
        // NavigationSwitchCallback receives the result of the multi-mode step and carries the
        // caller's callback onward.
        MultiModeEnabledUtil.setMultiModeEnabled(new NavigationSwitchCallback(this, callback));
    }

    @Override
    protected void exitNavigationMode(DJICompletionCallback callback) {
        // Sends CLOSE_GROUND_STATION through the shared navigation switch singleton.
        DataFlycNavigationSwitch.getInstance().setCommand(GS_COMMAND.CLOSE_GROUND_STATION).start(new NavigationSwitchResultCallback(this, callback));
    }

    @Override
    public void getGoHomeAltitude(DJICompletionCallbackWith<Float> callback) {
        // Reads the same named parameter that setGoHomeAltitude writes, and GoHomeAltitudeCallback
        // delivers it as a Float.
        String[] info = new String[]{"g_config.go_home.fixed_go_home_altitude_0"};
        DataFlycGetParams.getInstance().setInfos(info).start(new GoHomeAltitudeCallback(this, callback));
    }

    @Override
    public void getGoHomeBatteryThreshold(DJICompletionCallbackWith<Integer> callback) {
        // The go-home threshold is the First voltage warning level, with a valid range of 25 to
        // 50.
        getVoltageWarningThreshold(DataFlycGetVoltageWarnning.WarnningLevel.First, callback);
    }

    @Override
    public void getHomeLocation(DJICompletionCallbackWith<DJILocationCoordinate2D> callback) {
        if (callback != null) {
            DJILocationCoordinate2D actualLoc = new DJILocationCoordinate2D(DataOsdGetPushHome.getInstance().getLatitude(), DataOsdGetPushHome.getInstance().getLongitude());
            if (actualLoc != null) {
                CallbackDispatcher.postWithSuccess(callback, actualLoc);
                return;
            }
            CallbackDispatcher.postWithFailure(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_OBJECT_EMPTY_OR_NOT_AVAILABLE);
        }
    }

    @Override
    public void getLandImmediatelyBatteryThreshold(DJICompletionCallbackWith<Integer> callback) {
        // The land-immediately threshold is the Second voltage warning level, with a valid range
        // of 10 to 25.
        getVoltageWarningThreshold(DataFlycGetVoltageWarnning.WarnningLevel.Second, callback);
    }

    @Override
    public int getNumberOfIMUs() {
        return 1;
    }

    @Override
    public void goHome(DJICompletionCallback callback) {
        sendFlycCommand(FLYC_COMMAND.GOHOME, callback);
    }

    @Override
    public boolean isConnected() {
        // Reads a static connectivity flag, so the answer reflects global link state rather than
        // anything this instance tracks.
        return ConnectivityUtil.isFlightControllerConnected;
    }

    @Override
    public boolean isLandingGearMovable() {
        return false;
    }

    @Override
    public boolean isOnboardSDKDeviceAvailable() {
        return false;
    }

    @Override
    public boolean isVirtualStickControlModeAvailable() {
        // Virtual stick control is reported available only while the mission manager has no
        // mission executing.
        return DJIMissionManager.getInstance().getCurrentExecutingMission() == null;
    }

    @Override
    public void lockCourseUsingCurrentDirection(DJICompletionCallback callback) {
        // Locking the course sends the HOMEPOINT_LOC function command.
        sendFlycCommand(FLYC_COMMAND.HOMEPOINT_LOC, callback);
    }

    public void onEventBackgroundThread(DataFlycGetPushBoardRecv result) {
        // Forwards bytes from the onboard device only when the payload is non-empty and a receive
        // callback is set.
        if (result.getRecvData().length != 0 && this.mReceiveExternalDeviceDataCallback != null) {
            this.mReceiveExternalDeviceDataCallback.onResult(result.getRecvData());
        }
    }

    public void onEventBackgroundThread(DataFlycGetPushDeformStatus data) {
        // Empty pushes and a missing landing gear component are ignored.
        if (data.getRecDataLen() != 0 && this.mLandingGear != null) {
            this.mLandingGear.setIsSelfAdaptiveLandingGearOn(data.isDeformProtected());
            // With deform protection on, the mode is forced to Auto and the reported deform mode
            // is ignored. The gear status is always taken from the push.
            if (data.isDeformProtected()) {
                this.mLandingGear.setDJILandingGearMode(DJILandingGearMode.Auto);
            } else {
                this.mLandingGear.setDJILandingGearMode(DJILandingGearMode.find(data.getDeformMode().value()));
            }
            this.mLandingGear.setDJILandingGearStatus(DJILandingGearStatus.find(data.getDeformStatus().value()));
        }
    }

    public void onEventBackgroundThread(DataFlycGetPushLimitState limitData) {
        // An empty limit push leaves the ready flag and the no-fly fields unchanged.
        if (limitData.getRecDataLen() != 0) {
            this.limitReady = limitData.isGetted();
            // The no-fly center, area status and inner radius all come from the same push, so they
            // stay consistent with each other.
            getCurrentState().setNoFlyZoneCenter(new DJILocationCoordinate2D(limitData.getLatitude(), limitData.getLongitude()));
            getCurrentState().setNoFlyStatus(DJIFlightControllerNoFlyStatus.find(limitData.getAreaState()));
            getCurrentState().setNoFlyZoneRadius(limitData.getInnerRadius());
        }
    }

    public void onEventBackgroundThread(DataFlycGetPushParamsByHash paramsData) {
        // Every parameter-by-hash push triggers an IMU state refresh, whichever parameter changed.
        updateImuState(paramsData);
    }

    public void onEventBackgroundThread(DataFlycGetPushSmartBattery smartBattery) {
        // Each non-empty push replaces the smart go-home status with a new object, so fields not
        // set below keep their default values.
        if (smartBattery.getRecDataLen() != 0) {
            this.batteryReady = smartBattery.isGetted();
            this.mCurrentState.setSmartGoHomeStatus(new DJIFlightControllerDataType.DJIFlightControllerSmartGoHomeStatus());
            // Any go-home status value above 0 counts as the aircraft needing to return.
            this.mCurrentState.getSmartGoHomeStatus().setAircraftShouldGoHome(smartBattery.getGoHomeStatus().value() > 0);
            this.mCurrentState.getSmartGoHomeStatus().setBatteryPercentageNeededToGoHome(smartBattery.getGoHomeBattery());
            this.mCurrentState.getSmartGoHomeStatus().setMaxRadiusAircraftCanFlyAndGoHome(smartBattery.getSafeFlyRadius());
            this.mCurrentState.getSmartGoHomeStatus().setRemainingFlightTime(smartBattery.getUsefulTime());
            // During AutoLanding, the time needed to go home is reported as the landing time,
            // because the aircraft is already descending. Otherwise the go-home time is used.
            if (DataOsdGetPushCommon.getInstance().getFlycState().equals(FLYC_STATE.AutoLanding)) {
                this.mCurrentState.getSmartGoHomeStatus().setTimeNeededToGoHome(smartBattery.getLandTime());
            } else {
                this.mCurrentState.getSmartGoHomeStatus().setTimeNeededToGoHome(smartBattery.getGoHomeTime());
            }
            this.mCurrentState.getSmartGoHomeStatus().setTimeNeededToLandFromCurrentHeight(smartBattery.getLandTime());
        }
    }

    public void onEventBackgroundThread(DataOsdGetPushCommon result) {
        // Empty pushes are skipped entirely, so the ready flag and state stay as they were.
        if (result.getRecDataLen() != 0) {
            int[] flightMode;
            this.osdCommonReady = result.isGetted();
            // The compass error flag is set from every push, so it clears as soon as a push
            // without the error arrives.
            if (result.getCompassError()) {
                if (this.mCompass != null) {
                    this.mCompass.setHasError(true);
                }
            } else if (this.mCompass != null) {
                this.mCompass.setHasError(false);
            }
            // Reads the flight controller state from the singleton instead of from the result
            // parameter. These are the same data when the event is the singleton itself.
            flightMode = mapFlycStateToModes(DataOsdGetPushCommon.getInstance().getFlycState(), DataOsdGetPushCommon.getInstance().isVisionUsed());
            this.mCurrentState.setFailsafe(result.getFlightAction().equals(FLIGHT_ACTION.OUTOF_CONTROL_GOHOME));
            this.mCurrentState.setIMUPreheating(!result.isImuPreheatd());
            this.mCurrentState.setVisionSensorsBeingUsed(result.isVisionUsed());
            this.mCurrentState.setUltrasonicError(result.getWaveError());
            this.mCurrentState.setFlyTime(result.getFlyTime());
            // Slot 0 equal to 2 means STATE_LANDING, which forces GoDownToGround. An ASCENDING raw
            // status maps to GoUpToHeight, and any other raw status maps through find.
            if (flightMode[0] == 2) {
                this.mCurrentState.setGoHomeStatus(DJIGoHomeStatus.GoDownToGround);
            } else if (result.getGohomeStatus().equals(GOHOME_STATUS.ASCENDING)) {
                this.mCurrentState.setGoHomeStatus(DJIGoHomeStatus.GoUpToHeight);
            } else {
                this.mCurrentState.setGoHomeStatus(DJIGoHomeStatus.find(result.getGohomeStatus().value()));
            }
            // AutoFlyToHomePoint is kept only while the mapped state is landing (2) or go home
            // (4). For example, a stale AutoFlyToHomePoint in GPS mode (10) becomes None.
            if (!(flightMode[0] == 2 || flightMode[0] == 4 || !this.mCurrentState.getGoHomeStatus().equals(DJIGoHomeStatus.AutoFlyToHomePoint))) {
                this.mCurrentState.setGoHomeStatus(DJIGoHomeStatus.None);
            }
            // A landing followed by a push with no go-home status is reported once as Completion.
            // That Completion is then stored as the previous status, so the next push reports
            // None.
            if (this.lastGoHomeStatus.equals(DJIGoHomeStatus.GoDownToGround) && this.mCurrentState.getGoHomeStatus().equals(DJIGoHomeStatus.None)) {
                this.mCurrentState.setGoHomeStatus(DJIGoHomeStatus.Completion);
            }
            this.lastGoHomeStatus = this.mCurrentState.getGoHomeStatus();
            this.mCurrentState.setSatelliteCount(result.getGpsNum());
            // A latitude or longitude of exactly 0 is treated as no position and becomes NaN.
            // Height arrives in tenths, so a raw 153 gives 15.3.
            this.mCurrentState.setAircraftLocation(new DJILocationCoordinate3D(result.getLatitude() == 0.0d ? Double.NaN : result.getLatitude(), result.getLongitude() == 0.0d ? Double.NaN : result.getLongitude(), result.getHeight() / 10.0f));
            this.mCurrentState.setGoingHome(result.getFlycState().equals(FLYC_STATE.GoHome) || result.getFlycState().equals(FLYC_STATE.AutoLanding));
            this.mCurrentState.setMotorsOn(result.isMotorUp());
            // Velocities arrive in tenths, so a raw -25 gives -2.5.
            this.mCurrentState.setVelocityX(result.getXSpeed() / 10.0f);
            this.mCurrentState.setVelocityY(result.getYSpeed() / 10.0f);
            this.mCurrentState.setVelocityZ(result.getZSpeed() / 10.0f);
            this.mCurrentState.setGpsSignalStatus(DJIGPSSignalStatus.find(result.getGpsLevel()));
            this.mCurrentState.setRemainingBattery(DJIAircraftRemainingBatteryState.find(result.getVoltageWarning()));
            // groundOrSky equal to 2 means flying. turnOffMotors and updateImuState test the same
            // value.
            this.mCurrentState.setFlying(result.groundOrSky() == 2);
            // Attitude angles arrive in tenths of a degree. The head direction uses integer
            // division, so a raw yaw of 1237 gives 123 for the head direction but 123.7 for the
            // compass heading.
            this.mCurrentState.setAttitude(new DJIAttitude(result.getPitch() / 10.0d, result.getRoll() / 10.0d, result.getYaw() / 10.0d));
            this.mCurrentState.setAircraftHeadDirection(result.getYaw() / 10);
            if (this.mCompass != null) {
                this.mCompass.setHeading(result.getYaw() / 10.0d);
            }
            this.mCurrentState.setFlightMode(DJIFlightControllerFlightMode.find(result.getFlycState().value()));
            // The litchiC product always reports the ultrasonic sensor as unused. For other
            // products the flag follows the push.
            if (ProductManager.getInstance().getProductType().equals(ProductType.litchiC)) {
                this.mCurrentState.setUltrasonicBeingUsed(false);
            } else {
                this.mCurrentState.setUltrasonicBeingUsed(result.isSwaveWork());
            }
            // Ultrasonic height is scaled by 0.1 when the sensor works and reported as 0
            // otherwise, even for litchiC.
            if (result.isSwaveWork()) {
                this.mCurrentState.setUltrasonicHeight(result.getSwaveHeight() * 0.1f);
            } else {
                this.mCurrentState.setUltrasonicHeight(0.0f);
            }
            // The mode string is the enum name of the mapped flight control state, so it follows
            // the shifts applied in mapFlycStateToModes.
            this.mCurrentState.setFlightModeString(DJIFlightControlState.find(flightMode[0]).name());
            // While no home is latched, the home location follows the aircraft on every push. When
            // the motors start, the first reading is latched, and the latch clears as soon as a
            // push shows the motors off.
            if (!this.homeLocationRecorded) {
                this.homeLocation = new Location("Home Point");
                this.homeLocation.setLatitude(result.getLatitude());
                this.homeLocation.setLongitude(result.getLongitude());
            }
            if (result.isMotorUp()) {
                if (!this.homeLocationRecorded) {
                    this.homeLocation = new Location("Home Point");
                    this.homeLocation.setLatitude(result.getLatitude());
                    this.homeLocation.setLongitude(result.getLongitude());
                    this.homeLocationRecorded = true;
                }
            } else {
                this.homeLocationRecorded = false;
            }
            // Home, limit and battery pushes that arrived before this handler ran are replayed
            // once, until each ready flag is set. Without the replay, the system-state
            // notification could wait for the next push of each type.
            if (!this.homeReady && DataOsdGetPushHome.getInstance().isGetted()) {
                onEventBackgroundThread(DataOsdGetPushHome.getInstance());
            }
            if (!this.limitReady && DataFlycGetPushLimitState.getInstance().isGetted()) {
                onEventBackgroundThread(DataFlycGetPushLimitState.getInstance());
            }
            if (!this.batteryReady && DataFlycGetPushSmartBattery.getInstance().isGetted()) {
                onEventBackgroundThread(DataFlycGetPushSmartBattery.getInstance());
            }
            // The notification is posted only when a callback is registered and all four data
            // sources have been received at least once.
            if (this.mUpdateSystemStateCallback != null && this.osdCommonReady && this.homeReady && this.limitReady && this.batteryReady) {
                CallbackDispatcher.post(new SystemStateNotifier(this));
            }
            // A pending takeoff is completed with no error once its tester verifies against the
            // new state. It is then removed from the shared map and its handler message is
            // cancelled, so it completes only once.
            if (DJIBaseComponent.getCompletionCallbackHashMap().containsKey("FLIGHT_CONTROLLER_TAKE_OFF")) {
                CompletionTester completionTestor = (CompletionTester) DJIBaseComponent.getCompletionCallbackHashMap().get("FLIGHT_CONTROLLER_TAKE_OFF");
                if (completionTestor.Verify()) {
                    CallbackDispatcher.postCompletion(completionTestor.mCompletionCallback, null);
                    DJIBaseComponent.getCompletionCallbackHashMap().remove("FLIGHT_CONTROLLER_TAKE_OFF");
                    this.mHandler.removeMessages(0, completionTestor);
                }
            }
            // The same completion check runs for a pending cancel-takeoff request on every common
            // push.
            checkCompletionCallback("FLIGHT_CONTROLLER_CANCEL_TAKE_OFF");
        }
    }

    public void onEventBackgroundThread(DataOsdGetPushHome result) {
        // Empty home pushes are ignored, so the home ready flag and the compass and home state are
        // left untouched.
        if (result.getRecDataLen() != 0) {
            boolean customGoHomeHeight;
            boolean longitudeValid;
            this.homeReady = result.isGetted();
            if (this.mCompass != null) {
                this.mCompass.setCalibration(result.isCompassCeleing());
                // When calibration is not running, the status is reset to Normal, and Succeeded
                // replaces it only on the first push after calibration ended with Vertical as the
                // last seen phase. Setting compassCalibrationFinished keeps later pushes from
                // reporting Succeeded again.
                if (!result.isCompassCeleing()) {
                    this.mCompass.setCalibrationStatus(DJICompassCalibrationStatus.Normal);
                    if (!this.compassCalibrationFinished && this.lastCompassCalibrationStatus.equals(DJICompassCalibrationStatus.Vertical)) {
                        this.mCompass.setCalibrationStatus(DJICompassCalibrationStatus.Succeeded);
                    }
                    this.compassCalibrationFinished = true;
                    this.lastCompassCalibrationStatus = DJICompassCalibrationStatus.Normal;
                } else {
                    // During calibration, the current phase is stored both on the compass and in
                    // lastCompassCalibrationStatus, so the end-of-calibration check can see which
                    // phase came last.
                    this.mCompass.setCalibrationStatus(DJICompassCalibrationStatus.find(result.getCompassCeleStatus()));
                    this.lastCompassCalibrationStatus = DJICompassCalibrationStatus.find(result.getCompassCeleStatus());
                    this.compassCalibrationFinished = false;
                }
            }
            this.mCurrentState.setGoHomeHeight(result.getGoHomeHeight());
            // A go-home height of exactly 20 is reported as mode 0 and any other height as mode 1.
            // For example, 20 gives 0 and 60 gives 1.
            if (result.getGoHomeHeight() == 20) {
                customGoHomeHeight = false;
            } else {
                customGoHomeHeight = true;
            }
            this.mCurrentState.setGoHomeMode(customGoHomeHeight ? 1 : 0);
            double latitude = result.getLatitude();
            double longitude = result.getLongitude();
            // Coordinates outside ±90 latitude or ±180 longitude are replaced by NaN, each axis on
            // its own, before the home point is stored.
            boolean latitudeInvalid = latitude > 90.0d || latitude < -90.0d;
            if (latitudeInvalid) {
                latitude = Double.NaN;
            }
            if (longitude <= 180.0d && longitude >= -180.0d) {
                longitudeValid = true;
            } else {
                longitudeValid = false;
            }
            if (!longitudeValid) {
                longitude = Double.NaN;
            }
            this.mCurrentState.setHomepoint(new DJILocationCoordinate2D(latitude, longitude));
            this.mCurrentState.setHomePointSet(result.isHomeRecord());
            if (result.isHomeRecord()) {
                // The home altitude is taken once per recorded home, from the aircraft's current
                // height (raw value / 10), at the first push that shows a recorded home. It is set
                // to NaN while no home is recorded.
                if (!this.homePointAltitudeRecorded) {
                    this.mCurrentState.setHomePointAltitude(DataOsdGetPushCommon.getInstance().getHeight() / 10.0f);
                    this.homePointAltitudeRecorded = true;
                }
            } else {
                this.mCurrentState.setHomePointAltitude(Float.NaN);
                this.homePointAltitudeRecorded = false;
            }
            // The orientation mode comes from the push only when IOC is enabled. Otherwise it is
            // reported as DefaultAircraftHeading.
            this.mCurrentState.setIOCMode(result.isIOCEnabled() ? DJIFlightOrientationMode.find(result.getIOCMode().value()) : DJIFlightOrientationMode.DefaultAircraftHeading);
            this.mCurrentState.setMultipModeOpen(result.isMultipleModeOpen());
            // The limit flags are written both to the current state and to the flight limitation
            // component, so both give the same answer.
            this.mCurrentState.setReachLimitedRadius(result.isReatchLimitDistance());
            this.mCurrentState.setReachLimitedHeight(result.isReatchLimitHeight());
            if (this.mFlightLimitation != null) {
                this.mFlightLimitation.setReachedMaxFlightHeight(result.isReatchLimitHeight());
                this.mFlightLimitation.setReachedMaxFlightRadius(result.isReatchLimitDistance());
            }
        }
    }

    @Override
    public void sendDataToOnboardSDKDevice(byte[] data, DJICompletionCallback callback) {
        // Payloads must be 1 to 100 bytes. A null, empty or longer array completes the callback
        // with FLIGHT_CONTROLLER_INVALID_PARAMETER and sends nothing.
        if (data == null || data.length == 0 || data.length > 100) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_INVALID_PARAMETER);
            return;
        }
        DataFlycSendDataToBoard.getInstance().setData(data).start(new ControllerActionCallback(this, callback));
    }

    @Override
    public void setFlightOrientationMode(DJIFlightOrientationMode orientation, DJICompletionCallback callback) {
        // A null orientation is rejected with MISSION_RESULT_FAILED only when a callback is
        // present.
        if (orientation == null && callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.MISSION_RESULT_FAILED);
            return;
        }
        // Returning to DefaultAircraftHeading only stops IOC. Any other orientation first enters
        // navigation mode, and StartIocCallback receives the chosen orientation and the caller's
        // callback.
        if (orientation == DJIFlightOrientationMode.DefaultAircraftHeading) {
            stopIoc(callback);
        } else {
            enterNavigationMode(new StartIocCallback(this, orientation, callback));
        }
    }

    @Override
    public void setGoHomeAltitude(float altitude, DJICompletionCallback callback) {
        // The altitude must be between 20 and 500, inclusive, and each bound has its own error.
        // For example, 19.9 gives GOHOME_ALTITUDE_TOO_LOW and 500 is accepted.
        if (altitude < 20.0f) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.GOHOME_ALTITUDE_TOO_LOW);
        } else if (altitude > 500.0f) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.GOHOME_ALTITUDE_TOO_HIGH);
        } else {
            String[] param = new String[]{"g_config.go_home.fixed_go_home_altitude_0"};
            // The parameter is read from the aircraft first. ParamSetCallback receives the
            // parameter info and the requested altitude to carry out the update after the read.
            ParamInfo paramInfo = ParamInfoManager.read(param[0]);
            DataFlycGetParams.getInstance().setInfos(param).start(new ParamSetCallback(this, paramInfo, altitude, callback));
        }
    }

    @Override
    public void setGoHomeBatteryThreshold(int value, DJICompletionCallback callback) {
        // An out-of-range value is reported through nullInputCallbackOnResult instead of the
        // invalid-parameter error. setVoltageWarningThreshold checks the same 25 to 50 range
        // again.
        if (value > 50 || value < 25) {
            CallbackUtils.nullInputCallbackOnResult(callback);
        } else {
            setVoltageWarningThreshold(value, DataFlycGetVoltageWarnning.WarnningLevel.First, callback);
        }
    }

    @Override
    public void setHomeLocation(DJILocationCoordinate2D location, DJICompletionCallback callback) {
        // The location must be non-null, because its coordinates are read before any check.
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // Out-of-range coordinates are rejected first. An in-range point must also pass the 30 m
        // proximity test, otherwise the callback gets HOMEPOINT_TOO_FAR. For example, a point 50 m
        // from every reference point is refused.
        if (latitude < -90.0d || latitude > 90.0d || longitude < -180.0d || longitude > 180.0d) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_INVALID_PARAMETER);
        } else if (isNearHomePoint(location)) {
            // The home-point command takes radians, so degrees are converted before being sent
            // with type APP.
            double latitudeRadian = toRadians(latitude);
            double longitudeRadian = toRadians(longitude);
            DataFlycSetHomePoint.getInstance().setType(DataFlycSetHomePoint.HomePointType.APP).setLocation(latitudeRadian, longitudeRadian).setValue((byte) 100).start(new HomePointRecordCallback(this, callback));
        } else if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.HOMEPOINT_TOO_FAR);
        }
    }

    @Override
    public void setHomeLocationUsingAircraftCurrentLocation(DJICompletionCallback callback) {
        // GPS level below 4 is refused. The callback is called directly on the caller's thread,
        // not through the dispatcher.
        if (DataOsdGetPushCommon.getInstance().getGpsLevel() < 4) {
            if (callback != null) {
                callback.onResult(DJIFlightControllerError.FLIGHT_CONTROLLER_GPS_IS_NOT_HIGH_ENOUGH);
                return;
            }
            return;
        }
        // With type AIRCRAFT, no coordinates are set, because the aircraft uses its own position.
        DataFlycSetHomePoint.getInstance().setType(DataFlycSetHomePoint.HomePointType.AIRCRAFT).start(new HomePointUpdateCallback(this, callback));
    }

    @Override
    public void setLandImmediatelyBatteryThreshold(int value, DJICompletionCallback callback) {
        // An out-of-range value takes the null-input path. setVoltageWarningThreshold checks the
        // 10 to 25 range again.
        if (value < 10 || value > 25) {
            CallbackUtils.nullInputCallbackOnResult(callback);
        } else {
            setVoltageWarningThreshold(value, DataFlycGetVoltageWarnning.WarnningLevel.Second, callback);
        }
    }

    @Override
    public void setOnIMUStateChangedCallback(FlightControllerIMUStateChangedCallback mImuStateChangedCallback) {
        // A non-null callback is stored and the calibration keys are subscribed. A null argument
        // only asks the push group to remove the keys from the last registration.
        if (mImuStateChangedCallback != null) {
            this.mImuStateChangedCallback = mImuStateChangedCallback;
            registerCalibrationKeys();
            return;
        }
        PushGroupManager.getInstance().requestRemove(this.calibrationKeys, 1);
    }

    @Override
    public void setUpdateSystemStateCallback(FlightControllerUpdateSystemStateCallback callback) {
        // The latest common and home pushes are replayed right after the callback is stored, so
        // the new callback can be notified at once if every source is already ready.
        super.setUpdateSystemStateCallback(callback);
        onEventBackgroundThread(DataOsdGetPushCommon.getInstance());
        onEventBackgroundThread(DataOsdGetPushHome.getInstance());
    }

    @Override
    public void startIMUCalibration(DJICompletionCallback callback) {
        // Calibration is refused while the motors are up. Otherwise 1 is written to the start-flag
        // parameter through a new set-parameter request, not a shared singleton.
        if (DataOsdGetPushCommon.getInstance().isMotorUp()) {
            if (callback != null) {
                CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.IMU_CALIBRATION_ERROR_IN_THE_AIR_OR_MOTORS_ON);
            }
        } else {
            new DataFlycSetParam().setParam(this.startFlagParam.name, Integer.valueOf(1)).start(new ResultCallbackAdapter(this, callback));
        }
    }

    @Override
    public void takeOff(DJICompletionCallback callback) {
        DJILogHelper.getInstance().LOGD(LOG_TAG, "Takeoff...", true, true);
        // The takeoff check is skipped when the callback is null, so AUTO_FLY is sent in that case
        // whatever the state is.
        if (canTakeOff() || callback == null) {
            DataFlycFunctionControl.getInstance().setCommand(FLYC_COMMAND.AUTO_FLY).start(new TakeOffCallback(this, callback));
        } else {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.UNABLE_TO_TAKE_OFF);
        }
    }

    @Override
    public void turnOffMotors(DJICompletionCallback callback) {
        // Stopping the motors is refused while groundOrSky reports 2, the same flying value used
        // in the common OSD handler.
        if (DataOsdGetPushCommon.getInstance().groundOrSky() == 2) {
            if (callback != null) {
                CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.AIRCRAFT_FLYING_ERROR);
            }
        } else {
            sendFlycCommand(FLYC_COMMAND.STOP_MOTOR, callback);
        }
    }

    @Override
    public void turnOnMotors(DJICompletionCallback callback) {
        // Always reports COMMAND_NOT_SUPPORTED_BY_FIRMWARE, synchronously on the caller's thread,
        // and sends nothing to the aircraft.
        if (callback != null) {
            callback.onResult(DJIError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE);
        }
    }
}
