/*
 * ControlManager runs a fixed chain of flight controllers: joystick, tracker, orbit, trajectory,
 * geofence, velocity filter and yaw filter. It passes each of them drone state, gimbal attitude,
 * remote-controller input and tracker regions. A single-thread scheduler runs the main loop at the
 * configured rate. Each tick asks the active controllers, in the order they were added, to fill
 * one drone command and one gimbal command. It falls back to zero sticks on error, sends the
 * result through virtual stick mode, and keeps a short history whose oldest entry the geofence
 * sees as delayed control. Activation requests check the connection and the RC flight-mode switch,
 * and instance synchronization guards the state shared between the loop thread and the callers.
 */
package com.daltator.dji.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daltator.dji.tracker.Application;
import com.daltator.dji.tracker.Logger;
import com.daltator.dji.tracker.MapView;
import com.daltator.dji.tracker.R;
import com.daltator.dji.tracker.SafeRunnable;
import com.daltator.dji.tracker.ToastManager;
import com.daltator.dji.tracker.TrackingView;
import com.daltator.dji.tracker.Utility;
import com.daltator.mixpanel.Event;

import dji.sdk.FlightController.DJIFlightController;
import dji.sdk.FlightController.DJIFlightControllerDataType;
import dji.sdk.Gimbal.DJIGimbal;
import dji.sdk.RemoteController.DJIRemoteController;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIFlightControllerError;

import java.util.LinkedList;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Controller fan-out loops in the update methods run outside the instance lock; only the state
 * this class owns is touched while holding it.
 */
public class ControlManager {
    private static final String CONTROL_MANAGER_LOG_NAME = "control_manager_log.csv";
    private static final String TAG = "ControlManager";
    /**
     * Toasts, dialogs and debug text views are posted through this main-looper handler because the
     * scheduler thread and the SDK completion callbacks run off the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Each active controller receives the same command objects in this order, so later entries
     * such as the geofence and the filters see whatever earlier controllers wrote.
     */
    private Vector<ControllerInterface> mControllers = new Vector<>();
    private AlertDialog mAlertDialog;
    private Activity mActivity;
    private TrackingView mTrackingView;
    /**
     * Holds the newest command first and is trimmed to mMaxControlHistorySize, so getLast is the
     * oldest kept command. At 30 Hz with a 0.5 s delay it keeps 15 entries, and the last one is
     * about half a second old.
     */
    private final LinkedList<ControllerInterface.DroneControl> mDroneControlHistory =
            new LinkedList<>();
    /**
     * Stays 0 until updatePreferences runs; with 0 each tick adds and immediately removes its
     * command, so the geofence receives null as delayed control.
     */
    int mMaxControlHistorySize = 0;
    private boolean mUserPreferenceVelocityControl = false;
    private boolean mDisableGeofenceWhenInsideWall = false;
    /**
     * Refreshed on every tick from whether the drone reports the Joystick flight mode, not from
     * the result of our own enable and disable requests.
     */
    private boolean mVirtualStickModeEnabled = false;
    /**
     * Set when an enable or disable request is sent and cleared by its completion callback, so the
     * loop does not issue a new request on every tick while one is pending.
     */
    private boolean mVirtualStickModeChangingState = false;
    /**
     * Last RC flight-mode switch position seen in updateRemoteController; it is null until the
     * first RC update arrives.
     */
    private DJIRemoteController.DJIRCHardwareFlightModeSwitchState mCurrentFlightMode = null;
    /**
     * Once a controller reports an error, this stays set: getFlightControl returns it unchanged on
     * later ticks, so every following tick takes the failsafe path.
     */
    private String mErrorState;
    /**
     * Being single-threaded, the main loop and the delayed orbit mode switch never run at the same
     * time.
     */
    private ScheduledExecutorService mScheduler = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> mScheduledMainLoop = null;
    /**
     * Main loop rate in Hz; the period is Math.round(1000 / rate) ms, so 30 gives 33 ms.
     */
    private int mControlRate = 30;
    /**
     * Starts true so virtual stick mode is not opened before onResume; pausing does not stop the
     * loop.
     */
    private boolean mPaused = true;
    private LoopTimer mRunTimer = new LoopTimer("RunTimer", 1.0);
    private LoopTimer mTrackerTimer = new LoopTimer("TrackerTimer", 1.0);
    private LoopTimer mRcTimer = new LoopTimer("RcTimer", 1.0);
    /**
     * Compared with mModeSwitchScheduleTime by mOrbitDeactivateModeSwitchRunnable, so a mode set
     * after orbit was stopped is not overwritten by the delayed restore.
     */
    private long mLastFlightModeChangeTime = 0;
    private long mModeSwitchScheduleTime = 0;
    private boolean mEnableLogging = false;
    private Logger mLogger;
    private JoystickController mJoystickController;
    private boolean mInTutorialMode = false;
    private VelocityFilterController mVelocityFilterController;
    private OrbitController mOrbitController;
    private TrajController mTrajController;
    private TrackerController mTrackerController;
    private YawFilterController mYawFilterController;
    private DJIFlightControllerDataType.DJIFlightControllerCurrentState mDroneState;
    private final TextView mDebugView;
    private final TextView mTrajDebugView;
    private RcControlStyleMapper mRcMapper = new RcControlStyleMapper();
    private Geofence mGeofence;

    /**
     * Builds every controller and registers it in mControllers, which sets the order they act in.
     * The map view is handed the trajectory and geofence controllers so it can show and edit them.
     */
    public ControlManager(Activity activity,
                          TrackingView trackingView,
                          MapView mapView,
                          TextView debugView,
                          TextView trajDebugView) {
        mActivity = activity;
        mTrackingView = trackingView;
        mDebugView = debugView;
        mTrajDebugView = trajDebugView;

        mJoystickController = new JoystickController();
        mControllers.add(mJoystickController);

        mTrackerController = new TrackerController(trackingView);
        mControllers.add(mTrackerController);

        mOrbitController = new OrbitController(trackingView);
        mControllers.add(mOrbitController);

        mTrajController = new TrajController(activity, trajDebugView);
        mControllers.add(mTrajController);
        mapView.setTraj(mTrajController);

        mGeofence = new Geofence(activity);
        mControllers.add(mGeofence);
        mapView.setGeofence(mGeofence);

        mVelocityFilterController = new VelocityFilterController();
        mControllers.add(mVelocityFilterController);

        mYawFilterController = new YawFilterController();
        mControllers.add(mYawFilterController);
    }

    /**
     * Inflates the geofence alert layout with the given title and instructions; the OK button's
     * listener is empty, so pressing it only dismisses the dialog.
     */
    private static AlertDialog buildGeofenceAlert(Activity activity,
                                                  String title,
                                                  String instructions) {
        LayoutInflater inflater = activity.getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setNeutralButton(activity.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        View view = inflater.inflate(R.layout.alert_geofence, null);
        TextView titleView = (TextView) view.findViewById(R.id.geofenceAlertTitle);
        titleView.setText(title);
        TextView instructionsView = (TextView) view.findViewById(R.id.geofenceAlertInstructions);
        instructionsView.setText(instructions);
        builder.setView(view);

        return builder.create();
    }

    /**
     * Runs on the main thread. A new alert is shown only when no earlier one is still visible, so
     * alerts raised while one is open are dropped, not queued.
     */
    private void showOneAlert(final String title,
                              final String instructions) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if ((mAlertDialog == null) || !mAlertDialog.isShowing()) {
                    mAlertDialog = buildGeofenceAlert(mActivity, title, instructions);
                    mAlertDialog.show();
                }
            }
        });
    }

    private void showGeofenceActivateAlert() {
        showOneAlert(mActivity.getString(R.string.geofence_alert_title_cannot_activate),
                mActivity.getString(R.string.geofence_alert_instructions_move));
    }

    private void showGeofenceEnterAlert() {
        showOneAlert(mActivity.getString(R.string.geofence_alert_title_drone_entered),
                mActivity.getString(R.string.geofence_alert_instructions_move));
    }

    /**
     * The required switch state is formatted into both the title and the instructions through its
     * string form.
     */
    private void showGeofenceFlightModeAlert(DJIRemoteController.DJIRCHardwareFlightModeSwitchState requiredMode) {
        showOneAlert(String.format(mActivity.getString(R.string.geofence_alert_title_flight_mode),
                requiredMode),
                String.format(mActivity.getString(R.string.geofence_alert_instructions_flight_mode),
                        requiredMode));
    }

    private void showGeofenceConnectionAlert() {
        showOneAlert(mActivity.getString(R.string.geofence_alert_title_connection),
                mActivity.getString(R.string.geofence_alert_instructions_connection));
    }

    /**
     * Sets body-frame horizontal coordinates and velocity vertical control, requests virtual stick
     * mode off, then starts the main loop through onResume. It returns false without starting the
     * loop when no flight controller is available.
     */
    public boolean initFlightController() {
        DJIFlightController flightController = Utility.getFlightController();
        boolean result;
        if (flightController != null) {
            flightController.setHorizontalCoordinateSystem(
                    DJIFlightControllerDataType.DJIVirtualStickFlightCoordinateSystem.Body);
            flightController.setVerticalControlMode(
                    DJIFlightControllerDataType.DJIVirtualStickVerticalControlMode.Velocity);
            disableVirtualStickControlMode();

            onResume();

            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public void setTutorialMode(boolean inTutorialMode) {
        mInTutorialMode = inTutorialMode;
    }

    private boolean isDroneConnected() {
        return Utility.isAircraftConnected();
    }

    public void setLogger(Logger logger) {
        mLogger = logger;
        mTrajController.setLogger(logger);
        mGeofence.setLogger(logger);
    }

    public void updateRcControlMode(DJIRemoteController.DJIRCControlMode controlMode) {
        mRcMapper.updateRcControlMode(controlMode);
    }

    /**
     * Toasts at once if no gimbal is found. Otherwise the result arrives asynchronously, and any
     * error except COMMON_TIMEOUT is shown as a toast prefixed with toast_msg.
     */
    public void setGimbalWorkMode(DJIGimbal.DJIGimbalWorkMode newMode, final String toast_msg) {
        DJIGimbal gimbal = Utility.getGimbal();
        if (gimbal == null) {
            ToastManager.showToast("Failed on to set gimbal work mode, drone disconnected",
                    Toast.LENGTH_LONG);

        } else {
            gimbal.setGimbalWorkMode(newMode, new DJIBaseComponent.DJICompletionCallback() {
                @Override
                public void onResult(final DJIError djiError) {
                    if (djiError != null && djiError != DJIError.COMMON_TIMEOUT) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.showToast("Failed on " + toast_msg + ": "
                                                + djiError.getDescription(),
                                        Toast.LENGTH_LONG);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Only resets when the product has a 3D gimbal, and passes no completion callback, so failures
     * go unreported.
     */
    public void resetGimbal() {
        if (Utility.has3DGimbal()) {
            DJIGimbal gimbal = Utility.getGimbal();
            if (gimbal != null) {
                gimbal.resetGimbal(null);
            }
        }
    }

    /**
     * Returns null on success or a message explaining why tracking can't start. Tutorial mode
     * skips the connection and switch checks, and a null required mode means no switch position is
     * demanded. Horizontal mode follows the user preference; yaw uses angle mode only when
     * isTrackerUsingAbsoluteYaw holds. Activating the tracker also stops orbit.
     */
    public synchronized String setTrackerActive() {
        if (!mInTutorialMode) {
            if (!Utility.isProductConnected()) {
                return "Must be connected to drone or Osmo to start tracking";
            } else {
                DJIRemoteController.DJIRCHardwareFlightModeSwitchState requiredMode =
                        Utility.getVirtualStickRequiredFlightMode();
                if ((requiredMode != null) && (requiredMode != mCurrentFlightMode)) {
                    return String.format("Must be in %s mode to start tracking",
                            requiredMode);
                }
            }
        }
        if (Utility.use3DGimbal()) {
            setGimbalWorkMode(DJIGimbal.DJIGimbalWorkMode.FreeMode, "Gimbal in free Mode");
        }

        Log.d(TAG, "Activating tracker controller");
        mTrackerController.activate();
        mOrbitController.deactivate();
        setFlightModeHorizontalVelocity(mUserPreferenceVelocityControl);
        setFlightModeYawAngle(isTrackerUsingAbsoluteYaw());

        return null;
    }

    /**
     * While orbit is still active its velocity and yaw-angle modes are left in place; otherwise
     * horizontal mode goes back to the user preference and yaw to angular velocity.
     */
    public synchronized void setTrackerInactive() {
        if (Utility.has3DGimbal()) {
            setGimbalWorkMode(DJIGimbal.DJIGimbalWorkMode.YawFollowMode, "Gimbal in Yaw Follow mode");
        }
        mTrackerController.deactivate();
        if (!mOrbitController.isActive()) {
            setFlightModeHorizontalVelocity(mUserPreferenceVelocityControl);
            setFlightModeYawAngle(false);
        }
    }

    /**
     * True only when velocity control is preferred and the gimbal is not used in 3D mode; in that
     * case the yaw command is an absolute angle.
     */
    private boolean isTrackerUsingAbsoluteYaw() {
        return mUserPreferenceVelocityControl && !Utility.use3DGimbal();
    }

    public void trackerSetVideoSize(int width, int height) {
        mTrackerController.setVideoSize(width, height);
    }

    public synchronized boolean OrbitIsActive() {
        return mOrbitController.isActive();
    }

    /**
     * Orbit needs virtual stick mode to be on (tutorial mode excepted) and the tracker to be
     * active; either failure toasts and returns false. On success it forces velocity and yaw-angle
     * modes before activating the orbit controller.
     */
    public synchronized boolean setOrbitActive() {
        boolean result = false;
        if (!mVirtualStickModeEnabled && !mInTutorialMode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String error = String.format("Must be flying and in %s mode to Orbit",
                            Utility.getVirtualStickRequiredFlightMode());
                    ToastManager.showToast(error, Toast.LENGTH_SHORT);
                }
            });
        } else if (!mTrackerController.isActive()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastManager.showToast("Tracking is not active", Toast.LENGTH_SHORT);
                }
            });
        } else {
            setFlightModeHorizontalVelocity(true);
            setFlightModeYawAngle(true);
            mOrbitController.activate();
            result = true;
        }
        return result;
    }

    /**
     * Restores the tracking UI immediately but defers the flight-mode restore by 1000 ms. The
     * schedule time is recorded so the deferred runnable can tell whether another mode change
     * happened in between.
     */
    public synchronized void setOrbitInactive() {
        mOrbitController.deactivate();
        mTrackingView.setUserInterfaceEnabled(true);
        mModeSwitchScheduleTime = System.currentTimeMillis();
        mScheduler.schedule(new SafeRunnable(mOrbitDeactivateModeSwitchRunnable, true),
                1000,
                TimeUnit.MILLISECONDS);
    }

    public boolean orbitIsTargetAcquired() {
        return mOrbitController.isTargetAcquired();
    }

    public PointF orbitGetTargetPixel() {
        return mOrbitController.getTargetPixel();
    }

    public void orbitSetVelocity(float velocity) {
        Log.i(TAG, "Orbit velocity set to " + velocity);
        mOrbitController.setVelocity(velocity);
    }

    public boolean geofenceIsColliding() {
        return mGeofence.isColliding();
    }

    public boolean geofenceIsEmpty() {
        return mGeofence.isEmpty();
    }

    public boolean geofenceIsInserting() {
        return mGeofence.isInserting();
    }

    public boolean geofenceIsActive() {
        return mGeofence.isActive();
    }

    public boolean geofenceCanUndo() {
        return mGeofence.canUndo();
    }

    public boolean geofenceCanRedo() {
        return mGeofence.canRedo();
    }

    public void geofenceUndo() {
        mGeofence.undo();
    }

    public void geofenceRedo() {
        mGeofence.redo();
    }

    /**
     * If clearing leaves the geofence inactive, activation is retried through setGeofenceActive
     * with alerts turned off, so failures are only reported as events.
     */
    public synchronized void geofenceClear() {
        mGeofence.clear();
        if (!mGeofence.isActive()) {
            setGeofenceActive(false);
        }
    }

    public synchronized void trajClear() {//clear the path
        mTrajController.clear();
        if(mTrajController.isActive())
            mTrajController.deactivate();
    }

    /**
     * Checks run in order: connection, switch position, then the optional inside-wall rule. Each
     * outcome sends one activation event with an Outcome value, and alerts appear only when
     * alertOnFail is set. The required mode is compared directly with the current switch state, so
     * a null requirement passes only while no switch state has been seen.
     */
    public synchronized boolean setGeofenceActive(boolean alertOnFail) {
        boolean result = false;
        if (!isDroneConnected()) {
            if (alertOnFail) {
                showGeofenceConnectionAlert();
            }
            new Event(mActivity.getString(R.string.event_geofence_activation))
                    .put("Outcome", "Not connected")
                    .send();
        } else {
            DJIRemoteController.DJIRCHardwareFlightModeSwitchState requiredMode =
                    Utility.getVirtualStickRequiredFlightMode();
            if (requiredMode != mCurrentFlightMode) {
                if (alertOnFail) {
                    showGeofenceFlightModeAlert(requiredMode);
                }
                new Event(mActivity.getString(R.string.event_geofence_activation))
                        .put("Outcome", String.format("Not %s mode", requiredMode))
                        .send();
            } else if (mDisableGeofenceWhenInsideWall && mGeofence.isColliding()) {
                if (alertOnFail) {
                    showGeofenceActivateAlert();
                }
                new Event(mActivity.getString(R.string.event_geofence_activation))
                        .put("Outcome", "Colliding")
                        .send();
            } else {
                mGeofence.activate();
                new Event(mActivity.getString(R.string.event_geofence_activation))
                        .put("Outcome", "Success")
                        .send();
                result = true;
            }
        }
        return result;
    }

    public synchronized void setGeofenceInactive() {
        mGeofence.deactivate();
    }

    public boolean TrajIsValid() {
        return mTrajController.isTrajValid();

    }

    public boolean TrajIsActive() {
        return mTrajController.isActive();
    }
    public float getTrajVelocity() {
        return mTrajController.getCurrentVelocity();
    }

    public synchronized void setTrajDrawing() {
        mTrajController.drawingModeOn();
    }

    /**
     * These three read the trajectory controller's mCurrMode field directly under this object's
     * lock.
     */
    public synchronized boolean TrajIsDrawing(){
        return mTrajController.mCurrMode == TrajController.Mode.DRAWING;
    }
    public synchronized boolean TrajIsResetting(){
        return mTrajController.mCurrMode == TrajController.Mode.RESETTING;
    }
    public synchronized boolean TrajIsDriving(){
        return mTrajController.mCurrMode == TrajController.Mode.DRIVING;
    }
    public float getSetTrajVelocity() {
        return mTrajController.getSetVelocity();
    }

    public void setTrajVelocity(float velocity) {
        mTrajController.setVelocity(velocity);
    }

    public synchronized void setTrajInactive() {
        mTrajController.deactivate();
    }

    /**
     * Only a missing connection blocks activation; a wrong switch position just shows a toast, and
     * the controller is still activated and true returned.
     */
    public synchronized boolean setTrajActive(boolean alertOnFail) {
        boolean result = false;
        if (!isDroneConnected()) {
            ToastManager.showToast("Drone not connected. Cannot fly along Rail", Toast.LENGTH_LONG);
            new Event(mActivity.getString(R.string.event_spline_activation))
                    .put("Outcome", "Not connected")
                    .send();
        } else {
            DJIRemoteController.DJIRCHardwareFlightModeSwitchState requiredMode =
                    Utility.getVirtualStickRequiredFlightMode();
            if ((requiredMode != null) && (requiredMode != mCurrentFlightMode)) {
                ToastManager.showToast(String.format("Drone not in %s-mode. Cannot fly along Rail",requiredMode), Toast.LENGTH_LONG);
            }
            mTrajController.activate();
            new Event(mActivity.getString(R.string.event_spline_activation))
                    .put("Outcome", "TrajControl Activated")
                    .send();
            result = true;
        }
        return result;
    }

    /**
     * Called under the lock on every tick. Virtual stick mode should be open only when not paused,
     * the drone is flying and the switch is in the required mode. For example, after onPause,
     * shouldBeOpen is false, so an enabled stick mode is disabled on the next tick. No request is
     * made while one is pending or before any drone state has arrived.
     */
    private void manageVirtualStickModeState() {
        if (mDroneState != null) {
            mVirtualStickModeEnabled = (mDroneState.getFlightMode() ==
                    DJIFlightControllerDataType.DJIFlightControllerFlightMode.Joystick);
            boolean shouldBeOpen = (!mPaused &&
                    mDroneState.isFlying() &&
                    inVirtualStickFlightMode());
            if (!mVirtualStickModeChangingState) {
                if (shouldBeOpen && !mVirtualStickModeEnabled) {
                    enableVirtualStickControlMode();
                } else if (!shouldBeOpen && mVirtualStickModeEnabled) {
                    disableVirtualStickControlMode();
                }
            }
        }
    }

    /**
     * Cancels any running schedule without interrupting a tick in progress, then restarts at the
     * current mControlRate with no initial delay. A changed rate therefore takes effect only on
     * the next onResume.
     */
    public synchronized void onResume() {
        mPaused = false;

        if (mScheduledMainLoop != null) {
            mScheduledMainLoop.cancel(false);
        }

        Log.d(TAG, "Setting control rate " + String.format("%d", mControlRate) + " Hz");
        mScheduledMainLoop = mScheduler.scheduleAtFixedRate(
                new SafeRunnable(mMainLoopRunnable, true),
                0,
                Math.round(1000.0f / mControlRate),
                TimeUnit.MILLISECONDS);
    }

    /**
     * Only sets the flag: the loop keeps sending commands, and manageVirtualStickModeState closes
     * virtual stick mode on the next tick.
     */
    public synchronized void onPause() {
        mPaused = true;
    }

    /**
     * Reads all settings under the lock, then updates each controller outside it. When logging is
     * enabled the CSV header is written, so setLogger must have been called first. The delay
     * preference has an empty default; if it is unset, Float.valueOf throws NumberFormatException
     * and the settings after it are not applied. History size is ceil(rate × delay): for example
     * 30 Hz and 0.2 s give 6. Yaw is reset to angular velocity, and the gimbal is reset only when
     * it is not used in 3D mode.
     */
    public void updatePreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        synchronized (this) {
            mEnableLogging = sp.getBoolean(context.getString(R.string.pref_key_enable_logging),
                    false);
            if (mEnableLogging) {
                mLogger.appendLog(CONTROL_MANAGER_LOG_NAME,
                        "time, horizontal_mode, yaw_mode, roll, pitch, yaw, throttle, " +
                                "triangulated, gimbal_pitch, gimbal_yaw, state_vel_x, " +
                                "state_vel_y, state_yaw",
                        true);
            }
            mControlRate = Integer.valueOf(
                    sp.getString(context.getString(R.string.pref_key_controller_rate), "30"));

            float delay =
                    Float.valueOf(
                            sp.getString(context.getString(R.string.pref_key_controller_delay), ""));
            mMaxControlHistorySize = (int) Math.ceil(mControlRate * delay);

            mDisableGeofenceWhenInsideWall =
                    sp.getBoolean(context.getString(R.string.pref_key_geofence_disable_when_inside_wall), false);

            mUserPreferenceVelocityControl =
                    sp.getBoolean(
                            context.getString(R.string.pref_key_horizontal_control_velocity), false);
            setFlightModeHorizontalVelocity(mUserPreferenceVelocityControl);

            setFlightModeYawAngle(false);

            if (!Utility.use3DGimbal()) {
                resetGimbal();
            }
        }

        for (ControllerInterface ctrl : mControllers) {
            ctrl.updatePreferences(context);
        }
    }

    public void updateGimbalAttitude(DJIGimbal.DJIGimbalAttitude gimbal, long ts) {
        for (ControllerInterface ctrl : mControllers) {
            ctrl.updateGimbalAttitude(gimbal, ts);
        }
    }

    /**
     * The state is stored before any check, so a null state or a disconnection also clears
     * mDroneState, and the main loop then idles. A connection loss deactivates a non-empty active
     * geofence and returns before any controller sees the state. After the controllers are updated
     * outside the lock, a switch out of the required mode also deactivates it. With the
     * inside-wall option set, colliding while not flying deactivates it as well, each case showing
     * its own alert.
     */
    public void updateDroneState(DJIFlightControllerDataType.DJIFlightControllerCurrentState state,
                                 long ts) {
        synchronized (this) {
            mDroneState = state;
            boolean shouldDeactivate = (mGeofence.isActive() &&
                    !mGeofence.isEmpty() &&
                    !isDroneConnected());
            if (shouldDeactivate) {
                mGeofence.deactivate();
                showGeofenceConnectionAlert();
            }
            if (!isDroneConnected() || (state == null)) {
                return;
            }
        }

        for (ControllerInterface ctrl : mControllers) {
            ctrl.updateDroneState(mDroneState, ts);
        }

        DJIRemoteController.DJIRCHardwareFlightModeSwitchState requiredMode =
                Utility.getVirtualStickRequiredFlightMode();
        synchronized (this) {
            boolean shouldDeactivate = (mGeofence.isActive() &&
                    !mGeofence.isEmpty() &&
                    (requiredMode != mCurrentFlightMode));
            if (shouldDeactivate) {
                mGeofence.deactivate();
                showGeofenceFlightModeAlert(requiredMode);
            }

            if (mDisableGeofenceWhenInsideWall) {
                shouldDeactivate = (mGeofence.isActive() &&
                        mGeofence.isColliding() &&
                        !mDroneState.isFlying());
                if (shouldDeactivate) {
                    mGeofence.deactivate();
                    showGeofenceEnterAlert();
                }
            }
        }
    }

    /**
     * Unlike the tracker check, a null required mode yields false here, so virtual stick mode is
     * never opened when no switch position is defined.
     */
    private boolean inVirtualStickFlightMode() {
        DJIRemoteController.DJIRCHardwareFlightModeSwitchState requiredMode =
                Utility.getVirtualStickRequiredFlightMode();
        return ((requiredMode != null) && (requiredMode == mCurrentFlightMode));
    }

    /**
     * Short labels used by the debug overlay and the CSV log.
     */
    private String getHorizontalModeString(DJIFlightControllerDataType.DJIVirtualStickRollPitchControlMode horizontalMode) {
        return (horizontalMode == DJIFlightControllerDataType.DJIVirtualStickRollPitchControlMode.Angle) ? "Ang" : "Vel";
    }

    /**
     * Labels angular-velocity yaw as "Pal" and angle yaw as "Ang".
     */
    private String getYawModeString(DJIFlightControllerDataType.DJIVirtualStickYawControlMode yawMode) {
        return (yawMode == DJIFlightControllerDataType.DJIVirtualStickYawControlMode.AngularVelocity) ? "Pal" : "Ang";
    }

    /**
     * Formats an enabled rotation of 5.0 clockwise as "5.0CW"; a disabled one prints "disabled".
     */
    private String getGimbalControlString(DJIGimbal.DJIGimbalAngleRotation rotation) {
        return !rotation.enable ? "disabled" : String.format("%.1f%s",
                rotation.angle,
                (rotation.direction == DJIGimbal.DJIGimbalRotateDirection.Clockwise)
                        ? "CW" : "CCW");
    }

    /**
     * Overwrites the stick values of the passed RC state in place with the style-mapped throttle,
     * pitch, roll and yaw, so every controller sees the same mapped layout. Custom button 1 resets
     * the gimbal only while tracking is off. While tracking and out of the required switch
     * position, a stop is posted on every RC update until the tracker deactivates.
     */
    public void updateRemoteController(DJIRemoteController.DJIRCHardwareState rc, long ts) {
        mRcTimer.flag();

        RcControlStyleMapper.MappedJoysticks mappedRc = mRcMapper.mapJoysticks(rc);
        rc.leftVertical.value = mappedRc.getThrottle();
        rc.rightVertical.value = mappedRc.getPitch();
        rc.rightHorizontal.value = mappedRc.getRoll();
        rc.leftHorizontal.value = mappedRc.getYaw();

        synchronized (this) {
            if (!mTrackerController.isActive() && rc.customButton1.buttonDown) {
                resetGimbal();
            }
            mCurrentFlightMode = rc.flightModeSwitch.mode;
            if (mTrackerController.isActive()) {
                final DJIRemoteController.DJIRCHardwareFlightModeSwitchState requiredMode =
                        Utility.getVirtualStickRequiredFlightMode();
                if ((requiredMode != null) && (requiredMode != mCurrentFlightMode)) {

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String message = String.format("Left %s Mode", requiredMode);
                            ToastManager.showToast(message, Toast.LENGTH_SHORT);
                            mTrackingView.stopTracking(message, true);
                        }
                    });
                }
            }
        }


        for (ControllerInterface ctrl : mControllers) {
            ctrl.updateRemoteController(rc, ts);
        }
    }

    public void updateTrackerTargetRoi(RectF rect) {
        for (ControllerInterface ctrl : mControllers) {
            ctrl.updateTrackerTargetRoi(rect);
        }
    }

    /**
     * Flags the tracker timer once per tracked region before the region reaches the controllers.
     */
    public void updateTrackerTrackedRoi(RectF rect, long ts) {
        mTrackerTimer.flag();
        for (ControllerInterface ctrl : mControllers) {
            ctrl.updateTrackerTrackedRoi(rect, ts);
        }
    }

    /**
     * Returns null when every active controller succeeds, or the first error string, which stops
     * the chain and is toasted. Before the chain runs, the geofence receives the oldest kept
     * command, or null when the history is empty. If an error is already stored, no controller
     * runs and that error is returned again.
     */
    private String getFlightControl(ControllerInterface.DroneControl droneControl,
                                    ControllerInterface.GimbalControl gimbalControl, long ts) {
        String flightControl;
        if (mErrorState == null) {
            if (!mDroneControlHistory.isEmpty()) {
                mGeofence.updateDelayedDroneControl(mDroneControlHistory.getLast());
            } else {
                mGeofence.updateDelayedDroneControl(null);
            }
            for (ControllerInterface ctrl : mControllers) {
                if (ctrl.isActive()) {
                    flightControl = ctrl.getFlightControl(droneControl, gimbalControl, ts);
                    if (flightControl != null) {
                        final String errorState = flightControl;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.showToast(errorState, Toast.LENGTH_SHORT);
                            }
                        });
                        return flightControl;
                    }
                }
            }
            return null;
        } else {
            // An earlier error stays in effect
            flightControl = mErrorState;
        }
        return flightControl;
    }

    /**
     * Re-applies body coordinates and vertical velocity mode before each enable request; the
     * changing flag stays set until the callback fires.
     */
    private void enableVirtualStickControlMode() {
        DJIFlightController flightController = Utility.getFlightController();
        if (flightController != null) {
            mVirtualStickModeChangingState = true;
            flightController.setHorizontalCoordinateSystem(
                    DJIFlightControllerDataType.DJIVirtualStickFlightCoordinateSystem.Body);
            flightController.setVerticalControlMode(
                    DJIFlightControllerDataType.DJIVirtualStickVerticalControlMode.Velocity);
            flightController.enableVirtualStickControlMode(mVirtualStickCompletionCallback);
        }
    }

    private void disableVirtualStickControlMode() {
        DJIFlightController flightController = Utility.getFlightController();
        if (flightController != null) {
            mVirtualStickModeChangingState = true;
            flightController.disableVirtualStickControlMode(mVirtualStickCompletionCallback);
        }
    }

    /**
     * Clears the changing flag whether the request succeeded or failed, so the loop can retry on a
     * later tick; errors are toasted.
     */
    private final DJIBaseComponent.DJICompletionCallback mVirtualStickCompletionCallback =
            new DJIBaseComponent.DJICompletionCallback() {
                @Override
                public void onResult(final DJIError djiError) {
                    if (djiError != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.showToast(djiError.getDescription(), Toast.LENGTH_SHORT);
                            }
                        });
                    }
                    mVirtualStickModeChangingState = false;
                }
            };

    /**
     * Failures of the per-tick stick data send are toasted, except MISSION_RESULT_RC_MODE_ERROR,
     * which is ignored.
     */
    private final DJIBaseComponent.DJICompletionCallback mExecuteResultCallback =
            new DJIBaseComponent.DJICompletionCallback() {
                @Override
                public void onResult(final DJIError error) {
                    if (error != null && error != DJIFlightControllerError.MISSION_RESULT_RC_MODE_ERROR) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.showToast(error.getDescription(), Toast.LENGTH_SHORT);
                            }
                        });
                    }
                }
            };

    /**
     * Both mode setters stamp mLastFlightModeChangeTime, but only when a flight controller exists.
     */
    private void setFlightModeHorizontalVelocity(boolean velMode) {
        DJIFlightController flightController = Utility.getFlightController();

        if (flightController != null) {
            if (velMode) {
                flightController.setRollPitchControlMode(
                        DJIFlightControllerDataType.DJIVirtualStickRollPitchControlMode.Velocity);
            } else {
                flightController.setRollPitchControlMode(
                        DJIFlightControllerDataType.DJIVirtualStickRollPitchControlMode.Angle);
            }
            mLastFlightModeChangeTime = System.currentTimeMillis();
        }
    }

    private void setFlightModeYawAngle(boolean yawAngleMode) {
        DJIFlightController flightController = Utility.getFlightController();
        if (flightController != null) {
            if (yawAngleMode) {
                flightController.setYawControlMode(
                        DJIFlightControllerDataType.DJIVirtualStickYawControlMode.Angle);
            } else {
                flightController.setYawControlMode(
                        DJIFlightControllerDataType.DJIVirtualStickYawControlMode.AngularVelocity);
            }
            mLastFlightModeChangeTime = System.currentTimeMillis();
        }
    }

    /**
     * Runs on the scheduler thread one second after orbit stops, and only if no mode change was
     * made since then. Yaw gets angle mode only when the tracker is active and uses absolute yaw.
     */
    Runnable mOrbitDeactivateModeSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ControlManager.this) {
                if (mLastFlightModeChangeTime < mModeSwitchScheduleTime) {
                    setFlightModeHorizontalVelocity(mUserPreferenceVelocityControl);
                    setFlightModeYawAngle(mTrackerController.isActive() && isTrackerUsingAbsoluteYaw());
                }
            }
        }
    };

    /**
     * Zeroes the four stick values and leaves gimbalControl as it is.
     */
    private void getFailsafeControl(ControllerInterface.DroneControl droneControl,
                                    ControllerInterface.GimbalControl gimbalControl) {
        droneControl.roll = 0;
        droneControl.pitch = 0;
        droneControl.yaw = 0;
        droneControl.throttle = 0;
    }

    /**
     * Idles until a flight controller and a drone state are available. Each tick builds a command
     * in the controller's current modes, runs the chain under the lock, sends any enabled gimbal
     * rotation relative to the current angle, sends the stick data, and pushes the command into
     * the history. Debug and log output are produced after the lock is released.
     */
    private Runnable mMainLoopRunnable = new Runnable() {
        @Override
        public void run() {
            DJIFlightController flightController = Utility.getFlightController();
            if (flightController == null || mDroneState == null) {
                return;
            }
            mRunTimer.flag();
            ControllerInterface.DroneControl droneControl =
                    new ControllerInterface.DroneControl(
                            flightController.getRollPitchControlMode(),
                            flightController.getYawControlMode());
            ControllerInterface.GimbalControl gimbalControl =
                    new ControllerInterface.GimbalControl();
            synchronized (ControlManager.this) {
                manageVirtualStickModeState();
                long nowTime = System.currentTimeMillis();
                mErrorState = getFlightControl(droneControl, gimbalControl, nowTime);
                if (mErrorState != null) {
                    Log.e(TAG, "Got error state: " + mErrorState);
                    // On error, yaw is switched to angular velocity first, so the zero yaw set by
                    // the failsafe means no turning instead of an absolute heading of zero.
                    if (flightController.getYawControlMode() !=
                            DJIFlightControllerDataType.DJIVirtualStickYawControlMode.AngularVelocity) {
                        setFlightModeYawAngle(false);
                        droneControl.yawMode = flightController.getYawControlMode();
                    }
                    getFailsafeControl(droneControl, gimbalControl);
                }

                DJIGimbal gimbal = Utility.getGimbal();
                if ((gimbal != null) && (gimbalControl.pitch.enable || gimbalControl.yaw.enable)) {
                    gimbal.rotateGimbalByAngle(
                            DJIGimbal.DJIGimbalRotateAngleMode.RelativeAngle,
                            gimbalControl.pitch,
                            null,
                            gimbalControl.yaw,
                            null);
                }

                // Stamped just before sending, so history entries carry the time the command
                // actually left, not the time it was computed.
                droneControl.ts = System.currentTimeMillis();

                flightController.sendVirtualStickFlightControlData(
                        new DJIFlightControllerDataType.DJIVirtualStickFlightControlData(
                                droneControl.pitch,
                                droneControl.roll,
                                droneControl.yaw,
                                droneControl.throttle),
                        mExecuteResultCallback);

                // Newest first; the trim loop keeps at most mMaxControlHistorySize entries.
                mDroneControlHistory.addFirst(droneControl);
                while (mDroneControlHistory.size() > mMaxControlHistorySize) {
                    mDroneControlHistory.removeLast();
                }
            }
            if (Application.getInstance().inDebugMode()) {
                // Green means the drone reports virtual stick mode; red means it does not.
                final int debugColor = (mVirtualStickModeEnabled) ? Color.GREEN : Color.RED;
                final String debugText = String.format(
                        "H-Mode: %s %n" +
                                "Y-Mode: %s %n" +
                                "R: %.1f P: %.1f %n" +
                                "Y: %.1f T: %.1f %n" +
                                "Gp: %s %n" +
                                "Gy: %s %n" +
                                "FM: %s",
                        getHorizontalModeString(droneControl.horizontalMode),
                        getYawModeString(droneControl.yawMode),
                        droneControl.roll,
                        droneControl.pitch,
                        droneControl.yaw,
                        droneControl.throttle,
                        getGimbalControlString(gimbalControl.pitch),
                        getGimbalControlString(gimbalControl.yaw),
                        mDroneState.getFlightModeString());

// Reads the trajectory controller's goal parameter, index count, end parameter and the first three
// debugDat entries directly, outside the lock.
final String trajDebugtext = String.format(
        "Goal T: %f Length: %d  end_t: %f, spline angle: %f, dx:%f, dy:%f",
        mTrajController.mGoalT,
        mTrajController.mMaxIndex,
        mTrajController.mEndT,
        mTrajController.debugDat[0],
        mTrajController.debugDat[1],
        mTrajController.debugDat[2]);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDebugView.setText(debugText);
                        mDebugView.setBackgroundColor(debugColor);

                        mTrajDebugView.setText(trajDebugtext);
                        mTrajDebugView.setBackgroundColor(debugColor);
                    }
                });
            }
            // Columns follow the header written in updatePreferences: time, the two mode labels,
            // the four sticks, orbit target acquired, the gimbal pitch and yaw strings, x and y
            // velocity, and drone yaw.
            if (mEnableLogging) {
                String logString = String.format(
                        "%d, %s, %s, %.1f, %.1f, %.1f, %.1f, %s, %s, %s, %.1f, %.1f, %.1f",
                        System.currentTimeMillis(),
                        getHorizontalModeString(droneControl.horizontalMode),
                        getYawModeString(droneControl.yawMode),
                        droneControl.roll,
                        droneControl.pitch,
                        droneControl.yaw,
                        droneControl.throttle,
                        (mOrbitController.isTargetAcquired() ? "Y" : "N"),
                        getGimbalControlString(gimbalControl.pitch),
                        getGimbalControlString(gimbalControl.yaw),
                        mDroneState.getVelocityX(),
                        mDroneState.getVelocityY(),
                        mDroneState.getAttitude().yaw);

                mLogger.appendLog(CONTROL_MANAGER_LOG_NAME, logString, false);
            }
        }
    };
}
