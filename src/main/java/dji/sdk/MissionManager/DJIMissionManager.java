/*
 * Coordinates aircraft missions from one singleton: it accepts a mission to prepare, starts,
 * pauses, resumes, stops and downloads it, and turns telemetry pushes into progress and finish
 * reports. Public calls that talk to the aircraft are posted to a private handler thread so they
 * run one at a time in posting order. The nested InnerEventBus receives push messages on EventBus
 * background threads and updates shared state: the current mission, the last flight mode, the last
 * progress status objects and the RC mode flag. A mission must go through prepareMission before
 * startMissionExecution, since start fails without a current mission.
 */
package dji.sdk.MissionManager;

import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;

import de.greenrobot.event.EventBus;

import dji.internal.callback.CallbackDispatcher;
import dji.log.DJILogHelper;
import dji.logic.album.model.DJIAlbumFileInfo;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataCameraGetPushCurPanoFileName;
import dji.midware.data.model.P3.DataEyeGetPushException;
import dji.midware.data.model.P3.DataEyeGetPushPointState;
import dji.midware.data.model.P3.DataEyeGetPushTrackStatus;
import dji.midware.data.model.P3.DataEyePointControl;
import dji.midware.data.model.P3.DataFlycDownloadWayPointMissionMsg;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionCurrentEvent;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionInfo;
import dji.midware.data.model.P3.DataFlycNavigationSwitch;
import dji.midware.data.model.P3.DataFlycWayPointMissionSwitch;
import dji.midware.data.model.P3.DataGimbalGetPushParams;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.sdk.FlightController.DJIFlightControllerDataType;
import dji.sdk.MissionManager.MissionStep.DJIMissionStep;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIMissionManagerError;
import dji.sdk.util.DJIVector;
import dji.sdk.util.DirectionCalculate;
import dji.sdk.util.MultiModeEnabledUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static dji.sdk.base.DJIMissionManagerError.*;

public class DJIMissionManager extends DJIBaseComponent {

    private static final String TAG = "DJIMissionManager";
    static final String STR_CFG_BRAKE = "g_config.avoid_obstacle_limit_cfg.avoid_obstacle_enable_0";
    static final String STR_CFG_BRAKE_USER = "g_config.avoid_obstacle_limit_cfg.user_avoid_enable_0";
    private static DJIMissionManager mInstance = null;
    /**
     * Static and shared by all calls of setMissionExecutionEnable, which sets its command, starts
     * it and reads its result from this one object.
     */
    static DataFlycNavigationSwitch mGsSwitch = DataFlycNavigationSwitch.getInstance();
    private static DataFlycWayPointMissionSwitch mMissionSwitch = DataFlycWayPointMissionSwitch.getInstance();
    private static DJIWaypointMission mDownloadWPMission;
    static boolean inProcess = false;
    static boolean needRepeat;
    static int reuploadMark;
    static int reuploadCache;
    static boolean uploadAck;
    static boolean needReupload;

    /**
     * Only one finish callback is kept; invokeFinishCallback hands it to the current mission or
     * posts to it directly.
     */
    DJIBaseComponent.DJICompletionCallback mFinishedCallback;
    /**
     * Set by prepareMission and read by start, stop, download and the push handlers to decide
     * which mission receives results; null until the first accepted prepare.
     */
    DJIMission mCurrentExecutingMission;
    /**
     * This class only clears it, on the handler thread, right after the current mission's start
     * call returns.
     */
    public boolean isMissionReadyToExecute;

    /**
     * Created lazily by the first exception or point-state push and reused for every later push,
     * so listeners receive the same object each time.
     */
    DJITapFlyMission.DJITapFlyMissionProgressStatus mPointingMissionExecutingStatus;
    /**
     * Created lazily by the first exception or track-status push and then reused, like the
     * pointing status above.
     */
    DJIActiveTrackMission.DJIActiveTrackMissionProgressStatus mTrackingMissionProgressStatus;
    /**
     * Last status built from a mission-info push; a waypoint push reuses it when it is already a
     * waypoint status, and the flight-state handler reads its error when a mission mode ends.
     */
    private DJIMission.DJIMissionProgressStatus mMissionProgressStatus;
    /**
     * One wrapper reused for every custom-mission report; it keeps the last step and the last
     * inner status, whichever overload updated them.
     */
    private DJICustomMission.DJICustomMissionProgressStatus mCustomMissionProgressStatus;
    /**
     * Mission type of the previous info push; a type 0 push reports an error as a finish only when
     * this was 1, 2 or 3.
     */
    private int mLastPushMissionType;
    DJICustomMission mCustomMission;
    /**
     * Latest flight mode from the OSD push; null until the first push, which downloadMission
     * treats as neither waypoint nor hotpoint mode.
     */
    DJIFlightControllerDataType.DJIFlightControllerFlightMode mFlightState;
    /**
     * Flight mode from the previous OSD push; comparing it with mFlightState detects the push on
     * which a mission mode ends, so the finish is reported once per exit.
     */
    private DJIFlightControllerDataType.DJIFlightControllerFlightMode mLastFlycState;
    /**
     * When true, mission-info pushes are reported through the custom-mission wrapper instead of
     * directly, and downloadMission returns mCustomMission.
     */
    public boolean mIsCustomMissionExecuting;
    /**
     * Exec state value of the previous waypoint push; it holds -1 before any waypoint push is
     * seen.
     */
    private int mLastWPExecStateValue;
    /**
     * Target waypoint index of the previous waypoint push; a change of index marks the waypoint as
     * reached.
     */
    private int mLastWPTargetWP;
    /**
     * Waypoint count that bounds the pushed target index. It starts at 100, above the 99 threshold
     * that makes a waypoint push ask the aircraft for the count; prepareMission sets it to -1, and
     * a waypoint push with a waypoint mission current overwrites it with that mission's count.
     */
    int mExecutingWPNum;

    /**
     * Last gimbal angles in degrees. They start at Float.MIN_VALUE, the smallest positive float,
     * so the first real reading, for example 0.0, differs and triggers a direction update.
     */
    private float mGimbalPitch;
    private float mGimbalRoll;
    private float mGimbalYaw;
    private float mGimbalYawAngle;
    /**
     * Set by any RC push whose mode is not 1 and cleared only by startMissionExecution; while set,
     * the end of a track or tap-fly session is reported as MISSION_RESULT_USER_STOPPED.
     */
    private boolean isRCFlightModeChanged;
    /**
     * The single progress listener; while it is null the mission-info handler skips its whole
     * body, so no waypoint, hotpoint or follow-me status is tracked.
     */
    MissionProgressStatusCallback mMissionProgressStatusCallback;

    /**
     * Created in the constructor, whose own constructor registers it with the default EventBus, so
     * push handling starts as soon as the singleton exists.
     */
    InnerEventBus mInnerEventBus;
    /**
     * Vision status from the previous exception push; null before the first one, so the first push
     * only records the status and never counts as a transition.
     */
    private DataEyeGetPushException.AircraftVisionStatus currentVisionStatus;

    /**
     * Starts the private HandlerThread and binds mMissionManagerHandler to its looper; work posted
     * there runs one item after another in posting order, so an upload posted by prepareMission
     * runs before a start posted later.
     */
    private DJIMissionManager() {
        this.mCurrentExecutingMission = null;
        this.isMissionReadyToExecute = false;
        this.mCustomMission = null;
        this.mFlightState = null;
        this.mIsCustomMissionExecuting = false;
        this.mLastWPExecStateValue = -1;
        this.mLastWPTargetWP = 0;
        this.mExecutingWPNum = 100;
        this.mGimbalPitch = Float.MIN_VALUE;
        this.mGimbalRoll = Float.MIN_VALUE;
        this.mGimbalYaw = Float.MIN_VALUE;
        this.mGimbalYawAngle = Float.MIN_VALUE;
        this.isRCFlightModeChanged = false;
        this.mMissionProgressStatusCallback = null;
        this.mInnerEventBus = new InnerEventBus();
        this.mMissionManagerThread = new HandlerThread("mission_manager_thread");
        this.mMissionManagerThread.start();
        this.mMissionManagerHandler = new Handler(mMissionManagerThread.getLooper());
    }

    private HandlerThread mMissionManagerThread;
    /**
     * Queue for aircraft calls; the public methods post to it and return at once, so most of them
     * return before any result is known.
     */
    Handler mMissionManagerHandler;

    /**
     * Receives every progress status the manager reports; the argument is null after a
     * mission-info push of an unhandled type.
     */
    public interface MissionProgressStatusCallback {
        void missionProgressStatus(DJIMission.DJIMissionProgressStatus progressStatus);
    }

    /**
     * Creates the instance lazily under the class lock; after onDestroy clears it, the next call
     * builds a new one with its own thread and event bus.
     */
    public static synchronized DJIMissionManager getInstance() {
        if (mInstance == null) {
            mInstance = new DJIMissionManager();
        }
        return mInstance;
    }

    /**
     * Updates only the current step of the shared wrapper, leaving its last progress status as it
     * was, then reports the wrapper to the listener.
     */
    void execCustomMissionProgressStatusCallback(DJIMissionStep obj) {
        if (mCustomMissionProgressStatus == null) {
            mCustomMissionProgressStatus = new DJICustomMission.DJICustomMissionProgressStatus(obj, null);
        } else {
            mCustomMissionProgressStatus.setmCurrentExecutingStep(obj);
        }
        invokeMissionProgressStatusCallback(mCustomMissionProgressStatus);
    }

    /**
     * Updates only the inner progress status and keeps the last step; a null status is stored as
     * it is, as the unhandled mission-info case passes.
     */
    void execCustomMissionProgressStatusCallback(DJIMission.DJIMissionProgressStatus obj) {
        if (mCustomMissionProgressStatus == null) {
            mCustomMissionProgressStatus = new DJICustomMission.DJICustomMissionProgressStatus(null, obj);
        } else {
            mCustomMissionProgressStatus.setmProgressStatus(obj);
        }
        invokeMissionProgressStatusCallback(mCustomMissionProgressStatus);
    }

    /**
     * Replaces both the step and the inner status before one report.
     */
    void execCustomMissionProgressStatusCallback(DJIMissionStep djiMissionStep, DJIMission.DJIMissionProgressStatus djiMissionProgressStatus) {
        if (mCustomMissionProgressStatus == null) {
            mCustomMissionProgressStatus = new DJICustomMission.DJICustomMissionProgressStatus(djiMissionStep, djiMissionProgressStatus);
        } else {
            mCustomMissionProgressStatus.setmCurrentExecutingStep(djiMissionStep);
            mCustomMissionProgressStatus.setmProgressStatus(djiMissionProgressStatus);
        }
        invokeMissionProgressStatusCallback(mCustomMissionProgressStatus);
    }

    public DJIMission getCurrentExecutingMission() {
        return mCurrentExecutingMission;
    }

    public MissionProgressStatusCallback getMissionProgressStatusCallback() {
        return mMissionProgressStatusCallback;
    }

    /**
     * Lets the current mission handle its own finish, passing the registered callback; with no
     * current mission the error, or null for success, is posted straight to the callback.
     */
    void invokeFinishCallback(final DJIError obj) {
        if (this.mCurrentExecutingMission != null) {
            this.mCurrentExecutingMission.execFinishCallback(mFinishedCallback, obj);
        } else {
            CallbackDispatcher.postCompletion(mFinishedCallback, obj);
        }
    }

    /**
     * Nothing is posted when no listener is set. The status object itself is passed, and several
     * callers reuse their status objects across pushes, so the listener reads whatever fields the
     * object holds when the posted task runs.
     */
    void invokeMissionProgressStatusCallback(final DJIMission.DJIMissionProgressStatus status) {
        if (this.mMissionProgressStatusCallback != null) {
            CallbackDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    mMissionProgressStatusCallback.missionProgressStatus(status);
                }
            });
        }
    }

    /**
     * True while the vision system reports any status other than NONE, such as pointing or
     * tracking control; gimbal pushes are ignored otherwise.
     */
    private boolean isVisualMissionWorking() {
        return DataEyeGetPushException.getInstance().getVisionStatus() != DataEyeGetPushException.AircraftVisionStatus.NONE;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    /**
     * Nothing happens when callback is null. Otherwise, on the handler thread, the source is
     * chosen in order: a running custom mission is returned at once with full progress; in
     * waypoint or hotpoint flight mode the current mission downloads itself if it has the matching
     * type; when the last pushed mission type is 3 and a follow-me mission is current it is
     * returned; anything else fails with MISSION_RESULT_FAILED.
     */
    public void downloadMission(final DJIMission.DJIMissionProgressHandler handler, final DJICompletionCallbackWith<DJIMission> callback) {
        if (callback != null) {
            mMissionManagerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mIsCustomMissionExecuting && mCustomMission != null) {
                        CallbackDispatcher.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(DJIMission.DJIProgressType.Download, 1.0f);
                            }
                        });
                        CallbackDispatcher.postWithSuccess(callback, mCustomMission);
                    } else if (mFlightState != null && (mFlightState == DJIFlightControllerDataType.DJIFlightControllerFlightMode.GPSWaypoint || mFlightState == DJIFlightControllerDataType.DJIFlightControllerFlightMode.GPSHotPoint)) {
                        switch (mFlightState) {
                            case GPSWaypoint:
                                // A fresh instance is used when the current mission is absent or
                                // of another type, so the download does not depend on
                                // prepareMission having been called.
                                if (getCurrentExecutingMission() == null || !(getCurrentExecutingMission() instanceof DJIWaypointMission)) {
                                    (new DJIWaypointMission()).downloadMission(handler, callback);
                                } else {
                                    getCurrentExecutingMission().downloadMission(handler, callback);
                                }
                                break;
                            case GPSHotPoint:
                                if (getCurrentExecutingMission() == null || !(getCurrentExecutingMission() instanceof DJIHotPointMission)) {
                                    (new DJIHotPointMission()).downloadMission(handler, callback);
                                } else {
                                    getCurrentExecutingMission().downloadMission(handler, callback);
                                }
                                break;
                        }
                    } else {
                        // Follow-me has no download step here: the current object is returned as
                        // it is, with progress reported as complete.
                        if (DataFlycGetPushWayPointMissionInfo.getInstance().getMissionType() == 3) {
                            if (getCurrentExecutingMission() instanceof DJIFollowMeMission) {
                                CallbackDispatcher.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        handler.onProgress(DJIMission.DJIProgressType.Download, 1.0f);
                                    }
                                });
                                CallbackDispatcher.postWithSuccess(callback, getCurrentExecutingMission());
                            } else {
                                CallbackDispatcher.postWithFailure(callback, DJIMissionManagerError.MISSION_RESULT_FAILED);
                            }
                        } else {
                            CallbackDispatcher.postWithFailure(callback, DJIMissionManagerError.MISSION_RESULT_FAILED);
                        }
                    }
                }
            });
        }
    }

    /**
     * A null mission is ignored and the callback is never called. The flight mode is read from the
     * latest OSD push on the caller thread, and preparation is refused while a waypoint, hotpoint
     * or follow-me mission is flying. Otherwise the mission becomes current at once and its upload
     * is queued on the handler thread, so the upload result reaches callback later.
     */
    public void prepareMission(final DJIMission obj, final DJIMission.DJIMissionProgressHandler handler, final DJICompletionCallback callback) {
        if (obj != null) {
            DJIFlightControllerDataType.DJIFlightControllerFlightMode flightMode = DJIFlightControllerDataType.DJIFlightControllerFlightMode.find(DataOsdGetPushCommon.getInstance().getFlycState().value());
            if (flightMode == DJIFlightControllerDataType.DJIFlightControllerFlightMode.GPSWaypoint || flightMode == DJIFlightControllerDataType.DJIFlightControllerFlightMode.GPSHotPoint || flightMode == DJIFlightControllerDataType.DJIFlightControllerFlightMode.GPSFollowMe) {
                // The error is posted and the current mission is neither replaced nor uploaded.
                CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.MISSION_RESULT_AIRCRAFT_RUNNING_MISSION);
                return;
            }
            // Set before the upload runs, so handlers already see this mission as current while
            // its upload is still in progress.
            this.mCurrentExecutingMission = obj;
            // A custom mission is also kept in mCustomMission, which downloadMission returns while
            // it is executing; other mission types leave the previous value in place.
            if (obj instanceof DJICustomMission) {
                this.mCustomMission = (DJICustomMission) obj;
            }
            mMissionManagerHandler.post(new Runnable() {
                @Override
                public void run() {
                    obj.uploadMission(handler, callback);
                }
            });
            // Written on the caller thread after the upload is posted; -1 is below the 99
            // threshold, so a waypoint push will not query the aircraft for the count.
            this.mExecutingWPNum = -1;
        }
    }

    /**
     * Replaces any earlier finish callback; the new one is used by every later finish report.
     */
    public void setMissionExecutionFinishedCallback(DJICompletionCallback callback) {
        this.mFinishedCallback = callback;
    }

    /**
     * Replaces any earlier listener; passing null stops progress reports and also stops the
     * mission-info handler from tracking status.
     */
    public void setMissionProgressStatusCallback(MissionProgressStatusCallback callback) {
        this.mMissionProgressStatusCallback = callback;
    }

    /**
     * Converts radians to degrees, for example Math.PI / 2 gives 90.0.
     */
    static double Degree(double radian) {
        return 180.0D * radian / Math.PI;
    }

    /**
     * Converts degrees to radians, for example 180.0 gives Math.PI.
     */
    static double Radian(double degree) {
        return Math.PI * degree / 180.0D;
    }

    /**
     * Bounds are strict, so the poles and the 180 degree meridian are rejected: (90.0, 0.0) and
     * (0.0, 180.0) return false, while (89.9, 179.9) returns true.
     */
    public static boolean checkValidGPSCoordinate(double latitude, double longitude) {
        return latitude > -90.0D && latitude < 90.0D && longitude > -180.0D && longitude < 180.0D;
    }

    /**
     * Maps a numeric result code to a mission error. Code 0 gives null, which callers treat as
     * success. Codes not listed, such as 14, fall to MISSION_RESULT_UNKNOWN, as 255 does. Some
     * errors have two codes: 15 and 209 both give MISSION_RESULT_NAVIGATION_IS_NOT_OPEN, and 12
     * and 233 both give MISSION_RESULT_WAYPOINT_UPLOADING. For example a push with code 219 yields
     * MISSION_RESULT_MISSION_PARAM_INVALID.
     */
    static DJIMissionManagerError getDJIErrorByCode(int errorCode) {
        DJIMissionManagerError error = null;
        switch (errorCode) {
            case 0:
                error = null;
                break;
            case 1:
                error = MISSION_RESULT_BEGAN;
                break;
            case 2:
                error = MISSION_RESULT_CANCELED;
                break;
            case 3:
                error = MISSION_RESULT_FAILED;
                break;
            case 4:
                error = MISSION_RESULT_TIMEOUT;
                break;
            case 5:
                error = MISSION_RESULT_MODE_ERROR;
                break;
            case 6:
                error = MISSION_RESULT_GPS_NOT_READY;
                break;
            case 7:
                error = MISSION_RESULT_MOTOR_NOT_START;
                break;
            case 8:
                error = MISSION_RESULT_TAKEOFF;
                break;
            case 9:
                error = MISSION_RESULT_IS_FLYING;
                break;
            case 10:
                error = MISSION_RESULT_NOT_AUTO_MODE;
                break;
            case 11:
                error = MISSION_RESULT_UPLOAD_WAYPOINT_NUM_MAX_LIMIT;
                break;
            case 12:
                error = MISSION_RESULT_WAYPOINT_UPLOADING;
                break;
            case 13:
                error = MISSION_RESULT_KEY_LEVEL_LOW;
                break;
            case 15:
                error = MISSION_RESULT_NAVIGATION_IS_NOT_OPEN;
                break;
            case 160:
                error = MISSION_RESULT_TOO_CLOSE_TO_HOMEPOINT;
                break;
            case 161:
                error = MISSION_RESULT_IOC_TYPE_UNKNOWN;
                break;
            case 162:
                error = MISSION_RESULT_HOMEPOINT_VALUE_INVALID;
                break;
            case 163:
                error = MISSION_RESULT_HOMEPOINT_LOCATION_INVALID;
                break;
            case 166:
                error = MISSION_RESULT_HOMEPOINT_DIRECTION_UNKNOWN;
                break;
            case 169:
                error = MISSION_RESULT_HOMEPOINT_PAUSED;
                break;
            case 170:
                error = MISSION_RESULT_HOMEPOINT_NOT_PAUSED;
                break;
            case 176:
                error = MISSION_RESULT_FOLLOWME_DISTANCE_TOO_LARGE;
                break;
            case 177:
                error = MISSION_RESULT_FOLLOWME_DISCONNECT_TIME_TOOLONG;
                break;
            case 178:
                error = MISSION_RESULT_FOLLOWME_GIMBAL_PITCH_ERROR;
                break;
            case 192:
                error = MISSION_RESULT_ALTITUDE_TOO_HIGH;
                break;
            case 193:
                error = MISSION_RESULT_ALTITUDE_TOO_LOW;
                break;
            case 194:
                error = MISSION_RESULT_MISSION_RADIUS_INVALID;
                break;
            case 195:
                error = MISSION_RESULT_MISSION_SPEED_TOO_LARGE;
                break;
            case 196:
                error = MISSION_RESULT_MISSION_ENTRYPOINT_INVALID;
                break;
            case 197:
                error = MISSION_RESULT_MISSION_HEADING_MODE_INVALID;
                break;
            case 198:
                error = MISSION_RESULT_MISSION_RESUME_FAILED;
                break;
            case 199:
                error = MISSION_RESULT_MISSION_RADIUS_OVERLIMITED;
                break;
            case 200:
                error = MISSION_RESULT_UNSUPPORTED_NAVIGATION_FOR_THE_PRODUCT;
                break;
            case 201:
                error = MISSION_RESULT_DISTANCE_FROM_MISSION_TARGET_TOO_LONG;
                break;
            case 202:
                error = MISSION_RESULT_IN_NOVICE_MODE;
                break;
            case 208:
                error = MISSION_RESULT_RC_MODE_ERROR;
                break;
            case 209:
                error = MISSION_RESULT_NAVIGATION_IS_NOT_OPEN;
                break;
            case 210:
                error = MISSION_RESULT_IOC_WORKING;
                break;
            case 211:
                error = MISSION_RESULT_MISSION_NOT_INIT;
                break;
            case 212:
                error = MISSION_RESULT_MISSION_NOT_EXIST;
                break;
            case 213:
                error = MISSION_RESULT_MISSION_CONFLICT;
                break;
            case 214:
                error = MISSION_RESULT_MISSION_ESTIMATE_TIME_TOO_LONG;
                break;
            case 215:
                error = MISSION_RESULT_HIGH_PRIORITY_MISSION_EXECUTING;
                break;
            case 216:
                error = MISSION_RESULT_GPS_SIGNAL_WEAK;
                break;
            case 217:
                error = MISSION_RESULT_LOW_BATTERY;
                break;
            case 218:
                error = MISSION_RESULT_AIRCRAFT_NOT_IN_THE_AIR;
                break;
            case 219:
                error = MISSION_RESULT_MISSION_PARAM_INVALID;
                break;
            case 220:
                error = MISSION_RESULT_MISSION_CONDITION_NOT_SATISFIED;
                break;
            case 221:
                error = MISSION_RESULT_MISSION_ACROSS_NOFLYZONE;
                break;
            case 222:
                error = MISSION_RESULT_HOMEPOINT_NOT_RECORDED;
                break;
            case 223:
                error = MISSION_RESULT_AIRCRAFT_IN_NOFLYZONE;
                break;
            case 224:
                error = MISSION_RESULT_MISSION_INFO_INVALID;
                break;
            case 225:
                error = MISSION_RESULT_WAYPOINT_INFO_INVALID;
                break;
            case 226:
                error = MISSION_RESULT_WAYPOINT_TRACE_TOO_LONG;
                break;
            case 227:
                error = MISSION_RESULT_WAYPOINT_TOTAL_TRACE_TOO_LONG;
                break;
            case 228:
                error = MISSION_RESULT_WAYPOINT_INDEX_OVERRANGE;
                break;
            case 229:
                error = MISSION_RESULT_WAYPOINT_DISTANCE_TOO_CLOSE;
                break;
            case 230:
                error = MISSION_RESULT_WAYPOINT_DISTANCE_TOO_LONG;
                break;
            case 231:
                error = MISSION_RESULT_WAYPOINT_DAMPING_CHECK_FAILED;
                break;
            case 232:
                error = MISSION_RESULT_WAYPOINT_ACTION_PARAM_INVALID;
                break;
            case 233:
                error = MISSION_RESULT_WAYPOINT_UPLOADING;
                break;
            case 234:
                error = MISSION_RESULT_WAYPOINT_MISSION_INFO_NOT_UPLOADED;
                break;
            case 235:
                error = MISSION_RESULT_WAYPOINT_UPLOAD_NOT_COMPLETE;
                break;
            case 236:
                error = MISSION_RESULT_WAYPOINT_REQUEST_IS_RUNNING;
                break;
            case 237:
                error = MISSION_RESULT_WAYPOINT_NOT_RUNNING;
                break;
            case 238:
                error = MISSION_RESULT_WAYPOINT_IDLE_VELOCITY_INVALID;
                break;
            case 240:
                error = MISSION_RESULT_AIRCRAFT_TAKINGOFF;
                break;
            case 241:
                error = MISSION_RESULT_AIRCRAFT_LANDING;
                break;
            case 242:
                error = MISSION_RESULT_AIRCRAFT_GOINGHOME;
                break;
            case 243:
                error = MISSION_RESULT_AIRCRAFT_STARTING_MOTOR;
                break;
            case 244:
                error = MISSION_RESULT_WRONG_CMD;
                break;
            case 255:
                error = MISSION_RESULT_UNKNOWN;
                break;
            default:
                error = MISSION_RESULT_UNKNOWN;
        }
        return error;
    }

    /**
     * Call destroy first to unregister the InnerEventBus; this method unregisters only the manager
     * object itself and clears the singleton reference, so the next getInstance builds a new
     * manager with a new thread.
     */
    public static synchronized void onDestroy() {
        if(mInstance != null) {
            EventBus.getDefault().unregister(mInstance);
            mInstance = null;
        }
    }

    /**
     * Clamps to the range 0 to 1: 1.7 becomes 1.0, -0.2 becomes 0.0 and 0.5 is kept; NaN fails
     * both comparisons and is returned unchanged.
     */
    static float normalize(float val) {
        if(val > 1.0F) {
            val = 1.0F;
        } else if(val < 0.0F) {
            val = 0.0F;
        }
        return val;
    }

    /**
     * Unregisters the push handlers, after which no telemetry updates status or reports finishes;
     * the handler thread keeps running.
     */
    public void destroy() {
        mInnerEventBus.destroy();
    }

    /**
     * Chooses the mission class from the mission type in the latest mission-info push, not from
     * the current mission: 1 waypoint, 2 hotpoint, 3 follow-me. A fresh instance sends the pause,
     * so it works without prepareMission. Any other type does nothing and callback is not called.
     */
    public void pauseMissionExecution(final DJICompletionCallback callback) {
        mMissionManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (DataFlycGetPushWayPointMissionInfo.getInstance().getMissionType()) {
                    case 1:
                        (new DJIWaypointMission()).pauseMissionExecution(callback);
                        break;
                    case 2:
                        (new DJIHotPointMission()).pauseMissionExecution(callback);
                        break;
                    case 3:
                        (new DJIFollowMeMission()).pauseMissionExecution(callback);
                }
            }
        });
    }

    /**
     * Same dispatch as pause: type 1, 2 or 3 from the last mission-info push picks the class, and
     * any other type leaves callback uncalled.
     */
    public void resumeMissionExecution(final DJICompletionCallback callback) {
        mMissionManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (DataFlycGetPushWayPointMissionInfo.getInstance().getMissionType()) {
                    case 1:
                        (new DJIWaypointMission()).resumeMissionExecution(callback);
                        break;
                    case 2:
                        (new DJIHotPointMission()).resumeMissionExecution(callback);
                        break;
                    case 3:
                        (new DJIFollowMeMission()).resumeMissionExecution(callback);
                }
            }
        });
    }

    /**
     * Clears the RC mode flag so only a mode change after this call counts, and feeds the latest
     * gimbal push into the handler to refresh the direction math when a vision mission is active.
     * On an aircraft a true result from verifyRCMode ends the call. Then a missing mission gives
     * COMMON_PARAM_ILLEGAL, a voltage warning of 2 gives MISSION_RESULT_LOW_BATTERY, and only
     * otherwise is the start posted to the handler thread.
     */
    public void startMissionExecution(final DJICompletionCallback callback) {
        this.isRCFlightModeChanged = false;

        mInnerEventBus.onEventBackgroundThread(DataGimbalGetPushParams.getInstance());

        if (DJISDKManager.getInstance() != null && DJISDKManager.getInstance().getDJIProduct() != null && DJISDKManager.getInstance().getDJIProduct() instanceof DJIAircraft) {
            if (MultiModeEnabledUtil.verifyRCMode(callback)) {
                return;
            }
        }

        if (mCurrentExecutingMission == null) {
            CallbackDispatcher.postCompletion(callback, DJIError.COMMON_PARAM_ILLEGAL);
        } else if (DataOsdGetPushCommon.getInstance().getVoltageWarning() == 2) {
            DJILogHelper.getInstance().LOGD(TAG, "Battery is too low", true, true);
            CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.MISSION_RESULT_LOW_BATTERY);
        } else {
            mMissionManagerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs after any upload posted earlier by prepareMission, since both go
                    // through the same handler; the ready flag is cleared as soon as the start
                    // call returns, before its result is known.
                    mCurrentExecutingMission.startMissionExecution(callback);
                    isMissionReadyToExecute = false;
                }
            });
        }
    }

    /**
     * Track and tap-fly missions are stopped through the current instance, whose own state
     * receives the result; every other case is dispatched by the last pushed mission type, and an
     * unhandled type sends the stop through a panorama mission in Unknown mode.
     */
    public void stopMissionExecution(final DJICompletionCallback callback) {
        mMissionManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentExecutingMission != null && (mCurrentExecutingMission instanceof DJIActiveTrackMission || mCurrentExecutingMission instanceof DJITapFlyMission)) {
                    mCurrentExecutingMission.stopMissionExecution(callback);
                } else {
                    switch (DataFlycGetPushWayPointMissionInfo.getInstance().getMissionType()) {
                        case 1:
                            (new DJIWaypointMission()).stopMissionExecution(callback);
                            break;
                        case 2:
                            (new DJIHotPointMission()).stopMissionExecution(callback);
                            break;
                        case 3:
                            (new DJIFollowMeMission()).stopMissionExecution(callback);
                            break;
                        default:
                            (new DJIPanoramaMission(DJIPanoramaMission.DJIPanoramaMode.Unknown)).stopMissionExecution(callback);
                    }
                }
            }
        });
    }

    /**
     * Refreshes gimbal direction parameters from the latest gimbal push when a tap-fly session
     * begins.
     */
    private void onPointingStart() {
        mInnerEventBus.onEventBackgroundThread(DataGimbalGetPushParams.getInstance());
    }

    /**
     * Called when tracking control begins; it does nothing.
     */
    private void onTrackingStart() {
    }

    /**
     * Runs three steps in order: enable multi mode, verify the RC mode, then send the
     * ground-station open or close command. A failure at the first step is passed to callback
     * unchanged; a command failure and a nonzero command result are both mapped through
     * getDJIErrorByCode, and a result of 0 reports success with null.
     */
    static void setMissionExecutionEnable(final boolean enable, final DJICompletionCallback callback) {
        MultiModeEnabledUtil.setMultiModeEnabled(new DJICompletionCallback() {
            public void onResult(DJIError error) {
                if (error == null) {
                    if (MultiModeEnabledUtil.verifyRCMode(callback)) {
                        return;
                    }
                    if (enable) {
                        mGsSwitch.setCommand(DataFlycNavigationSwitch.GS_COMMAND.OPEN_GROUND_STATION);
                    } else {
                        mGsSwitch.setCommand(DataFlycNavigationSwitch.GS_COMMAND.CLOSE_GROUND_STATION);
                    }
                    mGsSwitch.start(new CommandCallback() {
                        public void onFailure(CommandError commandError) {
                            CallbackDispatcher.postCompletion(callback, DJIMissionManager.getDJIErrorByCode(commandError.getErrorCode()));
                        }

                        public void onSuccess(Object o) {
                            int result = mGsSwitch.getResult();
                            if (result == 0) {
                                CallbackDispatcher.postCompletion(callback, null);
                                return;
                            }
                            DJIMissionManagerError resultError = DJIMissionManager.getDJIErrorByCode(result);
                            CallbackDispatcher.postCompletion(callback, resultError);
                        }
                    });
                } else {
                    CallbackDispatcher.postCompletion(callback, error);
                }
            }
        });
    }

    /**
     * Push handler registered with greenrobot EventBus, which delivers each event type to the
     * matching onEventBackgroundThread overload on a background thread. The handlers read and
     * write the outer manager's fields, and two of them block their thread while waiting on the
     * aircraft.
     */
    public class InnerEventBus {
        private DJIPanoramaMission.DJIPanoramaMissionStatus mPanoramaMissionStatus = null;
        private DJIActiveTrackMission.DJIActiveTrackMissionExecutionState mLastExecutionState = null;

        public InnerEventBus() {
            EventBus.getDefault().register(this);
        }

        public void destroy() {
            EventBus.getDefault().unregister(this);
        }

        /**
         * Tracks panorama shooting from the camera's file-name push. A new status is made when
         * none exists or the pushed taken count is 1, so each new sequence gets a fresh status
         * object.
         */
        public void onEventBackgroundThread(final DataCameraGetPushCurPanoFileName data) {
            if (mPanoramaMissionStatus == null || data.getCurTakenNumber() == 1) {
                mPanoramaMissionStatus = new DJIPanoramaMission.DJIPanoramaMissionStatus();
            }

            // Only info.index is read below, in the guard for advancing the taken count.
            DJIAlbumFileInfo info = new DJIAlbumFileInfo();
            info.index = (int) data.getIndex();
            info.createTime = data.getCreateTime();
            info.savedNumber = data.getCurSavedNumber();

            mPanoramaMissionStatus.setCurSavedNumber(data.getCurSavedNumber());
            mPanoramaMissionStatus.setTotalNumber(data.getTotalNumber());

            // The taken count advances only when the total is nonzero, the stored count has not
            // passed the total, the pushed count differs and the file index is positive; for
            // example with total 6, stored 2 and pushed 3 at index 17 it becomes 3.
            if (mPanoramaMissionStatus.getCurrentShotNumber() <= data.getTotalNumber() &&
                    data.getTotalNumber() != 0 &&
                    mPanoramaMissionStatus.getCurrentShotNumber() != data.getCurTakenNumber() &&
                    info.index > 0) {
                mPanoramaMissionStatus.setCurTakenNumber(data.getCurTakenNumber());
            }

            // Unlike the other reports, the listener is called directly on this event thread
            // instead of through CallbackDispatcher.
            if (mMissionProgressStatusCallback != null) {
                mMissionProgressStatusCallback.missionProgressStatus(mPanoramaMissionStatus);
            }

            // Finishes when every shot is saved, for example 6 of 6 but not 0 of 0; only a current
            // panorama mission is told, with null meaning success.
            if (data.getCurSavedNumber() == data.getTotalNumber() && data.getCurSavedNumber() != 0) {
                if (mCurrentExecutingMission != null && mCurrentExecutingMission instanceof DJIPanoramaMission) {

                    if (mCurrentExecutingMission != null) {
                        mCurrentExecutingMission.execFinishCallback(mFinishedCallback, null);
                    } else {
                        new DJIPanoramaMission(null).execFinishCallback(mFinishedCallback, null);
                    }

                }
            }
        }

        /**
         * Handles vision-system status pushes. It first compares the previous and new vision
         * status to catch a session starting or ending, then records the new status, then copies
         * the first vision error and the bypass direction into both pointing and tracking status
         * objects and reports the one matching the active session.
         */
        public void onEventBackgroundThread(DataEyeGetPushException data) {
            DJILogHelper.getInstance().LOGD(TAG, "exception: is user pull: " + data.isUserQuickPullPitch() + ", is user tap stop: " + data.isUserTapStop() + ", is rc not in F: " + data.rcNotInFMode(), true, true);

            if (currentVisionStatus != null) {
                if (currentVisionStatus == DataEyeGetPushException.AircraftVisionStatus.NONE && data.getVisionStatus() == DataEyeGetPushException.AircraftVisionStatus.TRACKING_CONTROL) {
                    DJIMissionManager.this.onTrackingStart();
                } else if (currentVisionStatus == DataEyeGetPushException.AircraftVisionStatus.TRACKING_CONTROL && data.getVisionStatus() == DataEyeGetPushException.AircraftVisionStatus.NONE) {

                    // A tracking session that ends resolves pending stop and reject requests on
                    // the current ActiveTrack mission as successful.
                    if (mCurrentExecutingMission != null && mCurrentExecutingMission instanceof DJIActiveTrackMission) {
                        ((DJIActiveTrackMission) mCurrentExecutingMission).onStopGetResult(true, null);
                        ((DJIActiveTrackMission) mCurrentExecutingMission).onRejectGetResult(true, null);
                    }

                    DJIError error;
                    // A flight-mode switch on the RC since the last start outranks the pushed
                    // track status as the reason for ending.
                    if (isRCFlightModeChanged) {
                        error = DJIMissionManagerError.MISSION_RESULT_USER_STOPPED;
                    } else {
                        error = DJIActiveTrackMission.getDJIError(data.getTrackStatus());
                    }

                    DJIMissionManager.this.invokeFinishCallback(error);

                } else if (currentVisionStatus == DataEyeGetPushException.AircraftVisionStatus.NONE && data.getVisionStatus() == DataEyeGetPushException.AircraftVisionStatus.POINTING_CONTROL) {
                    DJIMissionManager.this.onPointingStart();
                } else if (currentVisionStatus == DataEyeGetPushException.AircraftVisionStatus.POINTING_CONTROL && data.getVisionStatus() == DataEyeGetPushException.AircraftVisionStatus.NONE) {

                    // For tap-fly only a stop that is in progress is resolved; the finish is
                    // reported either way.
                    if (mCurrentExecutingMission != null && mCurrentExecutingMission instanceof DJITapFlyMission) {
                        if (((DJITapFlyMission) mCurrentExecutingMission).isInStop) {
                            ((DJITapFlyMission) mCurrentExecutingMission).onStopGetResult(true, null);
                        }
                    }

                    DJIError error = null;
                    if (isRCFlightModeChanged) {
                        error = DJIMissionManagerError.MISSION_RESULT_USER_STOPPED;
                    } else {
                        error = (DJITapFlyMission.getDJIError(data).size() == 0 ? null : DJITapFlyMission.getDJIError(data).get(0));
                    }
                    DJIMissionManager.this.invokeFinishCallback(error);
                }
            }

            // Recorded after the transition checks, so the next push is compared with this one.
            currentVisionStatus = data.getVisionStatus();

            List<DJIError> errorList = DJITapFlyMission.getDJIError(data);

            // The status objects may not exist yet if no track or point state has been pushed
            if (mTrackingMissionProgressStatus == null) {
                mTrackingMissionProgressStatus = new DJIActiveTrackMission.DJIActiveTrackMissionProgressStatus();
            }
            if (mPointingMissionExecutingStatus == null) {
                mPointingMissionExecutingStatus = new DJITapFlyMission.DJITapFlyMissionProgressStatus();
            }

            mTrackingMissionProgressStatus.setError((errorList.size() > 0 ? errorList.get(0) : null));
            mPointingMissionExecutingStatus.setError((errorList.size() > 0 ? errorList.get(0) : null));

            // Only one bypass direction is reported, checked in the order left, right, over; none
            // of them set gives None.
            if (data.detourLeft()) {
                mPointingMissionExecutingStatus.setBypassDirection(DJITapFlyMission.DJIBypassDirection.Left);
            } else if (data.detourRight()) {
                mPointingMissionExecutingStatus.setBypassDirection(DJITapFlyMission.DJIBypassDirection.Right);
            } else if (data.detourUp()) {
                mPointingMissionExecutingStatus.setBypassDirection(DJITapFlyMission.DJIBypassDirection.Over);
            } else {
                mPointingMissionExecutingStatus.setBypassDirection(DJITapFlyMission.DJIBypassDirection.None);
            }

            // No progress is reported while the vision status is neither pointing nor tracking
            // control, though both status objects are still updated.
            if (currentVisionStatus == DataEyeGetPushException.AircraftVisionStatus.POINTING_CONTROL) {
                DJIMissionManager.this.invokeMissionProgressStatusCallback(mPointingMissionExecutingStatus);
            } else if (currentVisionStatus == DataEyeGetPushException.AircraftVisionStatus.TRACKING_CONTROL) {
                DJIMissionManager.this.invokeMissionProgressStatusCallback(mTrackingMissionProgressStatus);
            }
        }

        /**
         * Handles tap-fly point-state pushes. With a tap-fly mission current, each push answers
         * its prepare step: the HIDE target mode fails it with the first point-state error, any
         * other mode succeeds. The state and direction vector are then updated and reported.
         */
        public void onEventBackgroundThread(DataEyeGetPushPointState data) {
            if (mPointingMissionExecutingStatus == null) {
                mPointingMissionExecutingStatus = new DJITapFlyMission.DJITapFlyMissionProgressStatus();
            }

            if (mCurrentExecutingMission != null && mCurrentExecutingMission instanceof DJITapFlyMission) {
                DJITapFlyMission tapFlyMission = (DJITapFlyMission) mCurrentExecutingMission;

                if (data.getTragetMode() == DataEyeGetPushPointState.PointMode.HIDE) {
                    tapFlyMission.onPrepareGetResult(false, (DJITapFlyMission.getDJIError(data).size() > 0 ? DJITapFlyMission.getDJIError(data).get(0) : null));
                } else {
                    tapFlyMission.onPrepareGetResult(true, null);
                }
            }

            // Holding the status object's lock, the state and direction are written and the report
            // posted as one step for any code that also synchronizes on this object.
            synchronized (mPointingMissionExecutingStatus) {
                mPointingMissionExecutingStatus.setFlightState(DJITapFlyMission.DJITapFlyMissionExecutionState.find(data.getTragetMode().value()));
                mPointingMissionExecutingStatus.setDirection(new DJIVector(data.getAxisX(), data.getAxisY(), data.getAxisZ()));
                DJIMissionManager.this.invokeMissionProgressStatusCallback(mPointingMissionExecutingStatus);
            }

            // A target mode value of 0 ends tap-fly: a current tap-fly mission goes through the
            // normal stop path with no callback, otherwise a bare stop command is sent with no
            // callback.
            if (data.getTragetMode().value() == 0) {
                if (mCurrentExecutingMission != null && mCurrentExecutingMission instanceof DJITapFlyMission) {
                    stopMissionExecution(null);
                } else {
                    (new DataEyePointControl()).setCommand(DataEyePointControl.Command.STOP).start((CommandCallback) null);
                }
            }
        }

        /**
         * Handles tracking pushes. The rectangle is rebuilt from center and size: center (0.5,
         * 0.4), width 0.2 and height 0.1 give left 0.4, top 0.35, right 0.6 and bottom 0.45. The
         * rectangle mode then sets the execution state, and a change out of WaitingForConfirmation
         * answers a pending confirm on the current ActiveTrack mission.
         */
        public void onEventBackgroundThread(DataEyeGetPushTrackStatus trackStatus) {
            DJILogHelper.getInstance().LOGD(TAG, "Tracking: exception: " + trackStatus.getException().name(), true, true);

            if (mTrackingMissionProgressStatus == null) {
                mTrackingMissionProgressStatus = new DJIActiveTrackMission.DJIActiveTrackMissionProgressStatus();
            }

            synchronized (mTrackingMissionProgressStatus) {
                if (mTrackingMissionProgressStatus.trackingRect == null) {
                    mTrackingMissionProgressStatus.trackingRect = new RectF(0, 0, 0, 0);
                }

                mTrackingMissionProgressStatus.trackingRect.left = trackStatus.getCenterX() - trackStatus.getWidth() / 2f;
                mTrackingMissionProgressStatus.trackingRect.top = trackStatus.getCenterY() - trackStatus.getHeight() / 2f;
                mTrackingMissionProgressStatus.trackingRect.right = trackStatus.getCenterX() + trackStatus.getWidth() / 2f;
                mTrackingMissionProgressStatus.trackingRect.bottom = trackStatus.getCenterY() + trackStatus.getHeight() / 2f;

                // Every push also answers the prepare step of the current ActiveTrack mission:
                // LOST fails it with the pushed exception's error, any other mode succeeds.
                if (mCurrentExecutingMission != null && mCurrentExecutingMission instanceof DJIActiveTrackMission) {
                    DJIActiveTrackMission tapFlyMission = (DJIActiveTrackMission) mCurrentExecutingMission;

                    if (trackStatus.getRectMode() == DataEyeGetPushTrackStatus.TrackMode.LOST) {
                        tapFlyMission.onPrepareGetResult(false, DJIActiveTrackMission.getDJIError(trackStatus.getException()));
                    } else {
                        tapFlyMission.onPrepareGetResult(true, null);
                    }
                }

                // Modes not listed here keep the previous state. For CONFIRM, an exception value
                // from -17 to -11 inclusive, for example -13, gives CannotContinue, while -10 or
                // -18 give WaitingForConfirmation.
                switch (trackStatus.getRectMode()) {
                    case LOST:
                        mTrackingMissionProgressStatus.executionState = DJIActiveTrackMission.DJIActiveTrackMissionExecutionState.TargetLost;
                        break;
                    case NORMAL:
                        mTrackingMissionProgressStatus.executionState = DJIActiveTrackMission.DJIActiveTrackMissionExecutionState.Tracking;
                        break;
                    case WEAK:
                        mTrackingMissionProgressStatus.executionState = DJIActiveTrackMission.DJIActiveTrackMissionExecutionState.TrackingWithLowConfidence;
                        break;
                    case DETECT_AFTER_LOST:
                        mTrackingMissionProgressStatus.executionState = DJIActiveTrackMission.DJIActiveTrackMissionExecutionState.Tracking;
                        break;
                    case TRACKING:
                        mTrackingMissionProgressStatus.executionState = DJIActiveTrackMission.DJIActiveTrackMissionExecutionState.Tracking;
                        break;
                    case CONFIRM:
                        if (trackStatus.getException().value() <= -11 && trackStatus.getException().value() >= -17) {
                            mTrackingMissionProgressStatus.executionState = DJIActiveTrackMission.DJIActiveTrackMissionExecutionState.CannotContinue;
                        } else {
                            mTrackingMissionProgressStatus.executionState = DJIActiveTrackMission.DJIActiveTrackMissionExecutionState.WaitingForConfirmation;
                        }
                        break;

                }

                mTrackingMissionProgressStatus.isHuman = trackStatus.isHumanTarget();
                mTrackingMissionProgressStatus.setError(DJIActiveTrackMission.getDJIError(trackStatus.getException()));

                // Progress is skipped only when the exception value is 10 or 11; values such as 9
                // or 12 are reported.
                if (trackStatus.getException().value() < 10 || trackStatus.getException().value() > 11) {
                    DJIMissionManager.this.invokeMissionProgressStatusCallback(mTrackingMissionProgressStatus);
                }

                // A confirm is answered on the push that leaves WaitingForConfirmation: Tracking
                // succeeds, any other state fails with MISSION_RESULT_FAILED.
                if (mCurrentExecutingMission instanceof DJIActiveTrackMission && mLastExecutionState != null && mLastExecutionState == DJIActiveTrackMission.DJIActiveTrackMissionExecutionState.WaitingForConfirmation && mTrackingMissionProgressStatus.getExecutionState() != DJIActiveTrackMission.DJIActiveTrackMissionExecutionState.WaitingForConfirmation) {
                    if (mTrackingMissionProgressStatus.getExecutionState() == DJIActiveTrackMission.DJIActiveTrackMissionExecutionState.Tracking) {
                        ((DJIActiveTrackMission) mCurrentExecutingMission).onConfirmGetResult(true, null);
                    } else {
                        ((DJIActiveTrackMission) mCurrentExecutingMission).onConfirmGetResult(false, MISSION_RESULT_FAILED);
                    }
                }

                // Saved on every push, including pushes when no ActiveTrack mission is current.
                mLastExecutionState = mTrackingMissionProgressStatus.executionState;
            }
        }

        /**
         * Only an event of type 2 while the last status is a waypoint status has an effect here:
         * it marks the waypoint as reached. A type 1 event is read later by the flight-state
         * handler, which polls for it.
         */
        public void onEventBackgroundThread(DataFlycGetPushWayPointMissionCurrentEvent data) {
            if (data.getEventType() != 1 || data.getFinishIncidentIsRepeat() == 4) {
                if (data.getEventType() == 2 && mMissionProgressStatus instanceof DJIWaypointMission.DJIWaypointMissionStatus) {
                    ((DJIWaypointMission.DJIWaypointMissionStatus) mMissionProgressStatus).setWaypointReached(true);
                }
            }
        }

        /**
         * Builds a progress status from each mission-info push by mission type: 0 none, 1
         * waypoint, 2 hotpoint, 3 follow-me, anything else a null status. Nothing happens without
         * a progress listener, including the update of mLastPushMissionType. Each status goes to
         * the custom-mission wrapper while a custom mission runs, otherwise straight to the
         * listener.
         */
        public void onEventBackgroundThread(final DataFlycGetPushWayPointMissionInfo data) {
            if (data != null && mMissionProgressStatusCallback != null) {
                switch (data.getMissionType()) {
                    case 0:
                        DJIMissionManagerError error = DJIMissionManager.getDJIErrorByCode(data.getErrorNotification());
                        mMissionProgressStatus = new DJIMission.DJIMissionProgressStatus(error);

                        // A type 0 push right after a type 1 to 3 push with a nonzero error code
                        // reports that error as the mission's finish.
                        if (mLastPushMissionType > 0 && mLastPushMissionType < 4 && error != null) {
                            DJIMissionManager.this.invokeFinishCallback(error);
                        }

                        if (mIsCustomMissionExecuting) {
                            DJIMissionManager.this.execCustomMissionProgressStatusCallback(mMissionProgressStatus);
                        } else {
                            DJIMissionManager.this.invokeMissionProgressStatusCallback(mMissionProgressStatus);
                        }
                        break;
                    case 1:
                        DJIWaypointMission.DJIWaypointMissionStatus status = null;
                        // Reused when the last status is a waypoint status, so its fields are
                        // updated in place; a pushed state of 7 is shown as Moving instead of its
                        // own lookup.
                        if (mMissionProgressStatus == null || !(mMissionProgressStatus instanceof DJIWaypointMission.DJIWaypointMissionStatus)) {
                            status = new DJIWaypointMission.DJIWaypointMissionStatus(data.getTargetWayPoint(), false, data.getCurrentStatus() == 7 ? DJIWaypointMission.DJIWaypointMissionExecuteState.Moving : DJIWaypointMission.DJIWaypointMissionExecuteState.find(data.getCurrentStatus()), DJIMissionManager.getDJIErrorByCode(data.getErrorNotification()));
                        } else {
                            status = (DJIWaypointMission.DJIWaypointMissionStatus) mMissionProgressStatus;
                            status.setTargetWaypointIndex(data.getTargetWayPoint());
                            status.setExecState(data.getCurrentStatus() == 7 ? DJIWaypointMission.DJIWaypointMissionExecuteState.Moving : DJIWaypointMission.DJIWaypointMissionExecuteState.find(data.getCurrentStatus()));
                            status.setError(DJIMissionManager.getDJIErrorByCode(data.getErrorNotification()));
                        }

                        // The three action states set the reached flag; every other state clears
                        // it, and the checks below may set it again.
                        switch (status.getExecState()) {
                            case BeginAction:
                                status.setWaypointReached(true);
                                break;
                            case DoingAction:
                                status.setWaypointReached(true);
                                break;
                            case FinishedAction:
                                status.setWaypointReached(true);
                                break;
                            default:
                                status.setWaypointReached(false);


                        }

                        // The waypoint count comes from the current waypoint mission when there is
                        // one; otherwise, only while the cached count is above 99, the aircraft is
                        // asked for its mission and this event thread waits up to one second for
                        // the reply. On failure, timeout or an unfilled reply the cached count is
                        // kept.
                        if (mCurrentExecutingMission != null && mCurrentExecutingMission instanceof DJIWaypointMission) {
                            mExecutingWPNum = ((DJIWaypointMission) mCurrentExecutingMission).getWaypointCount();
                        } else {
                            if (mExecutingWPNum > 99) {
                                final CountDownLatch latch = new CountDownLatch(1);
                                DataFlycDownloadWayPointMissionMsg.getInstance().start(new CommandCallback() {
                                    public void onFailure(CommandError commandError) {
                                        latch.countDown();
                                    }

                                    public void onSuccess(Object o) {
                                        if (DataFlycDownloadWayPointMissionMsg.getInstance().isGetted()) {
                                            mExecutingWPNum = DataFlycDownloadWayPointMissionMsg.getInstance().getWayPointCount();
                                        }
                                        latch.countDown();
                                    }
                                });

                                try {
                                    latch.await(1L, TimeUnit.SECONDS);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                        // A target index at or past the count is reset to 0; with 5 waypoints,
                        // index 5 becomes 0 and index 4 stays.
                        if (status.getTargetWaypointIndex() >= mExecutingWPNum) {
                            status.setTargetWaypointIndex(0);
                        }

                        // A new target index marks the waypoint as reached, except while in
                        // curve-mode moving or turning.
                        if (mLastWPTargetWP != status.getTargetWaypointIndex()) {
                            if (status.getExecState() != DJIWaypointMission.DJIWaypointMissionExecuteState.CurveModeMoving && status.getExecState() != DJIWaypointMission.DJIWaypointMissionExecuteState.CurveModeTurning) {
                                status.setWaypointReached(true);
                            }
                        }

                        // In curve mode the reach is marked on the step from turning to moving
                        // instead.
                        if (mLastWPExecStateValue == DJIWaypointMission.DJIWaypointMissionExecuteState.CurveModeTurning.value() && status.getExecState() == DJIWaypointMission.DJIWaypointMissionExecuteState.CurveModeMoving) {
                            status.setWaypointReached(true);
                        }

                        // Stored after all checks so the next push compares against this one.
                        mLastWPExecStateValue = status.getExecState().value();
                        mLastWPTargetWP = status.getTargetWaypointIndex();

                        mMissionProgressStatus = status;
                        if (mIsCustomMissionExecuting) {
                            DJIMissionManager.this.execCustomMissionProgressStatusCallback(mMissionProgressStatus);
                        } else {
                            DJIMissionManager.this.invokeMissionProgressStatusCallback(status);
                        }

                        if (status.getExecState() == DJIWaypointMission.DJIWaypointMissionExecuteState.FinishedAction && mCurrentExecutingMission != null && mCurrentExecutingMission instanceof DJIWaypointMission) {
                            DJIWaypointMission waypointMission = (DJIWaypointMission) mCurrentExecutingMission;
                            // Compares the target index with the last index, the waypoint count
                            // minus one.
                            if (status.getTargetWaypointIndex() == waypointMission.getWaypointCount() - 1) {
                                // For example with 4 waypoints, FinishedAction at index 3 sets it;
                                // nothing in this handler clears it.
                                waypointMission.mIsReachLastPoint = true;
                            }
                        }
                        break;
                    case 2:
                        // Hotpoint radius arrives scaled by 100 and is divided back, so 1500
                        // becomes 15.0.
                        DJIHotPointMission.DJIHotPointMissionStatus statuss = new DJIHotPointMission.DJIHotPointMissionStatus(DJIHotPointMission.DJIHotpointMissionExecutionState.find(data.getHotPointMissionStatus()), data.getHotPointRadius() / 100.0F, DJIMissionManager.getDJIErrorByCode(data.getHotPointReason()));
                        mMissionProgressStatus = statuss;
                        if (mIsCustomMissionExecuting) {
                            DJIMissionManager.this.execCustomMissionProgressStatusCallback(mMissionProgressStatus);
                        } else {
                            DJIMissionManager.this.invokeMissionProgressStatusCallback(statuss);
                        }
                        break;
                    case 3:
                        // Follow-me distance uses the same scaling, so a pushed 250 becomes 2.5.
                        DJIFollowMeMission.DJIFollowMeMissionStatus followStatus = new DJIFollowMeMission.DJIFollowMeMissionStatus(DJIFollowMeMission.DJIFollowMeMissionExecutionState.find(data.getFollowMeStatus()), data.getFollowMeDistance() / 100.0F, DJIMissionManager.getDJIErrorByCode(data.getFollowMeReason()));
                        mMissionProgressStatus = followStatus;
                        if (mIsCustomMissionExecuting) {
                            DJIMissionManager.this.execCustomMissionProgressStatusCallback(mMissionProgressStatus);
                        } else {
                            DJIMissionManager.this.invokeMissionProgressStatusCallback(followStatus);
                        }
                        break;
                    default:
                        // An unhandled mission type drops the last status, so a later finish from
                        // the flight-state handler carries no error.
                        mMissionProgressStatus = null;
                        if (mIsCustomMissionExecuting) {
                            DJIMissionManager.this.execCustomMissionProgressStatusCallback(mMissionProgressStatus);
                        } else {
                            DJIMissionManager.this.invokeMissionProgressStatusCallback(null);
                        }
                }

                mLastPushMissionType = data.getMissionType();
            }

        }

        /**
         * Updates the direction math from gimbal pushes, only while a vision mission runs and only
         * when the pitch is not -1. Raw values are multiplied by 0.1 and then by pi/180: a raw 123
         * becomes 12.3 degrees and then about 0.2147 radians.
         */
        public void onEventBackgroundThread(DataGimbalGetPushParams data) {
            if (data.getPitch() != -1) {
                if (isVisualMissionWorking()) {
                    float fPitch = data.getPitch() * 0.1F;
                    float fRoll = data.getRoll() * 0.1F;
                    float fYaw = data.getYaw() * 0.1F;
                    float fYawAngle = data.getYawAngle() * 0.1F;

                    //Degree.
                    if (mGimbalPitch != fPitch || mGimbalYaw != fYaw || mGimbalRoll != fRoll || mGimbalYawAngle != fYawAngle) {
                        mGimbalPitch = fPitch;
                        mGimbalYaw = fYaw;
                        mGimbalRoll = fRoll;
                        mGimbalYawAngle = fYawAngle;

                        //Radian.
                        DirectionCalculate.updateGimbalParam(mGimbalYaw * 0.017453292F, mGimbalPitch * 0.017453292F, mGimbalRoll * 0.017453292F);
                    }
                }
            }
        }

        /**
         * Tracks the flight mode and reports the finish of autopilot missions when the mode leaves
         * waypoint, hotpoint or follow-me. Because mLastFlycState is saved at the end, the finish
         * fires on the first push after the mode changes and not again.
         */
        public void onEventBackgroundThread(DataOsdGetPushCommon event) {
            // Only a push with a non-negative data length updates the mode; otherwise the previous
            // mode is kept.
            if (event.getRecDataLen() >= 0) {
                mFlightState = DJIFlightControllerDataType.DJIFlightControllerFlightMode.find(event.getFlycState().value());
            }

            if (mFlightState != DJIFlightControllerDataType.DJIFlightControllerFlightMode.GPSWaypoint && mFlightState != DJIFlightControllerDataType.DJIFlightControllerFlightMode.GPSHotPoint && mFlightState != DJIFlightControllerDataType.DJIFlightControllerFlightMode.GPSFollowMe) {
                int j;
                // For waypoint the finish event is read up to six times, 50 ms apart, on this
                // thread. A type 1 event whose repeat field is not 4 reports success. On the sixth
                // try the last status error is reported instead, and one more 50 ms sleep follows,
                // so the wait is about 300 ms at most.
                if (mLastFlycState == DJIFlightControllerDataType.DJIFlightControllerFlightMode.GPSWaypoint) {
                    for (j = 0; j < 6; ++j) {
                        if (DataFlycGetPushWayPointMissionCurrentEvent.getInstance().getEventType() == 1 && DataFlycGetPushWayPointMissionCurrentEvent.getInstance().getFinishIncidentIsRepeat() != 4) {
                            DJIMissionManager.this.invokeFinishCallback(null);
                            break;
                        }

                        if (j == 5) {
                            DJIMissionManager.this.invokeFinishCallback(mMissionProgressStatus == null ? null : mMissionProgressStatus.getError());
                        }

                        try {
                            Thread.sleep(50L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (mLastFlycState == DJIFlightControllerDataType.DJIFlightControllerFlightMode.GPSHotPoint || mLastFlycState == DJIFlightControllerDataType.DJIFlightControllerFlightMode.GPSFollowMe) {
                    // mMissionProgressStatus may be null here, for example after a push with an
                    // unhandled mission type. In that case no error is reported.
                    DJIMissionManager.this.invokeFinishCallback(mMissionProgressStatus == null ? null : mMissionProgressStatus.getError());
                }
            }

            mLastFlycState = mFlightState;
        }

        /**
         * Any RC mode other than 1 sets the flag; a mode of 1 never clears it.
         */
        public void onEventBackgroundThread(DataRcGetPushParams data) {
            if (data.getMode() != 1 && !isRCFlightModeChanged) {
                isRCFlightModeChanged = true;
            }

        }
    }
}
