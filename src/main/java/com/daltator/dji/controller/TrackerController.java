package com.daltator.dji.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.daltator.dji.tracker.R;
import com.daltator.dji.tracker.ToastManager;
import com.daltator.dji.tracker.TrackingView;
import com.daltator.dji.tracker.Triangulator;
import com.daltator.dji.tracker.Utility;

import dji.sdk.FlightController.DJIFlightControllerDataType;
import dji.sdk.Gimbal.DJIGimbal;
import dji.sdk.RemoteController.DJIRemoteController;

import java.util.LinkedList;

/**
 * Turns the tracker's pixel offset between the tracked box and the target ROI into gimbal pitch
 * and yaw, or aircraft yaw, commands. Every public entry point is synchronized on this instance,
 * and the cancel runnable locks the same monitor.
 */
public class TrackerController implements ControllerInterface {
    private static final String TAG = "TrackerController";

    // Default config
    private float mGainPitchKp = 0;
    private float mGainPitchKd = 0;
    private float mGainPitchMax = 0;
    private float mGainYawKp = 0;
    private float mGainYawKd = 0;
    private float mGainYawMax = 0;
    private int mHistorySize = 0;
    private float mDeadband = 0;
    private boolean mForwardPredict = false;
    private float mDelay = 0;

    // The controller state
    private boolean mIsActive;
    private TrackingView mTrackingView;
    private PointF mError;              // The controller error input (pixels)
    private final LinkedList<Pair<PointF, Long>> mErrorHistory = new LinkedList<>();
    private final LinkedList<Pair<Double, Long>> mPitchHistory = new LinkedList<>(); // Pitch history
    private final LinkedList<Pair<Double, Long>> mYawHistory = new LinkedList<>();   // Yaw history
    private float mDegreesToPixels;     // Factor to convert degrees to pixels in video
    private PointF mRoiCenter;          // The center of the current region of interest in pixels
    private PointF mTrackerCenter;      // The center of current tracker output
    private final float HORIZONTAL_DEGREES = 94f;   // The video horizontal degrees (TODO: read from camera)
    private Triangulator mTriangulator; // Triangulator class
    private static final int TRIANGULATOR_VIDEO_SCALE = 3; // Tracker coordinates are scaled up by this factor for the triangulator
    private final Handler mHandler = new Handler();

    // C2 Cancellation
    private static final int CANCEL_TIMER_INTERVAL = 200;  // Time between each update of gain while cancelling
    private boolean mCancellationStarted;                  // When true, we've started cancelling with C2
    private float mControlScale;                            // The gain applied to tracker output, reduced step by step while cancelling
    Runnable mCancelTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // The Handler re-posts this runnable every CANCEL_TIMER_INTERVAL ms, so the scale
            // decays geometrically. From 1.0 it takes 22 steps to reach 0.1 (0.9^22 ≈ 0.098),
            // about 4.4 s at 200 ms per step.
            synchronized (TrackerController.this) {
                // TODO: The decrease factor should be configurable
                mControlScale *= 0.9;
                if (mControlScale <= 0.1) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mTrackingView.stopTracking("C2 pressed", true);
                        }
                    });

                    // Reset state preventing further automatic cancels
                    mControlScale = 1;
                    mCancellationStarted = false;
                }
                else {
                    try {
                        mHandler.postDelayed(this, CANCEL_TIMER_INTERVAL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    public TrackerController(TrackingView trackingView) {
        mTrackingView = trackingView;
        // Seeds mDegreesToPixels for 1280 px wide video, 1280 / 94 ≈ 13.6 px per degree, until
        // setVideoSize is called.
        setVideoSize(1280,720);
        try {
            // If construction fails, mTriangulator stays null, and getFlightControl reports that
            // instead of computing a control.
            mTriangulator = new Triangulator();
        } catch (Exception e) {
            final String message = "Error initializing triangulator: " + e.getMessage();
            Log.e(TAG, message);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastManager.showToast(message, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    @Override
    public boolean isActive() {
        return mIsActive;
    }

    @Override
    public synchronized void activate() {
        // TODO: Ramp gain up during the first X ms to avoid sudden movements
        mIsActive = true;
        mCancellationStarted = false;
        mControlScale = 1.0f;
    }

    @Override
    public synchronized void deactivate() {
        mIsActive = false;
        mRoiCenter = null;
        mTrackerCenter = null;
        mError = null;
        mErrorHistory.clear();
        Log.d(TAG, "Deactivated");
    }

    @Override
    public synchronized void updateGimbalAttitude(DJIGimbal.DJIGimbalAttitude gimbal, long ts) {
        updatePitch(gimbal.pitch, ts);
    }

    @Override
    public synchronized void updateDroneState(DJIFlightControllerDataType.DJIFlightControllerCurrentState state, long ts) {
        updateYaw(state.getAttitude().yaw, ts);
    }

    @Override
    public synchronized void updateRemoteController(DJIRemoteController.DJIRCHardwareState rc, long ts) {
        // Acts only on edges of the button state. The first press starts the decay timer, and a
        // release before the scale reaches 0.1 stops tracking at once.
        if (rc.customButton2.buttonDown && !mCancellationStarted) {
            mHandler.postDelayed(mCancelTimerRunnable, CANCEL_TIMER_INTERVAL);
            mCancellationStarted = true;
        }
        else if (!rc.customButton2.buttonDown && mCancellationStarted) {
            // Button released while cancelling: stop the timer and stop tracking right away
            mHandler.removeCallbacks(mCancelTimerRunnable);
            mCancellationStarted = false;
            mControlScale = 1.0f;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTrackingView.stopTracking("C2 pressed", true);
                }
            });
        }

        if (rc.customButton1.buttonDown) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTrackingView.recenter();
                }
            });
        }
    }

    @Override
    public synchronized void updateTrackerTargetRoi(RectF rect) {
        // Called by the tracker when the ROI is changed (when a new tracker is created or when the target is moved in the video)
        mRoiCenter = new PointF(rect.centerX(), rect.centerY());

        // TODO: Could also use this to reset controller error integral (when such functionality is added)
        Log.d(TAG, "Target rect changed, resetting controller");
        // The old error samples refer to a different target centre, so they are dropped to keep
        // the next derivative term from jumping.
        mErrorHistory.clear();
    }

    @Override
    public synchronized void updateTrackerTrackedRoi(RectF rect, long ts) {
        // A zero width or height means the tracker lost the target. The null centre then clears
        // mError, and getFlightControl returns early.
        if (rect.width() != 0 && rect.height() != 0) {
            mTrackerCenter = new PointF(rect.centerX(), rect.centerY());
        }
        else {
            mTrackerCenter = null;
        }

        if (mTrackerCenter != null && mRoiCenter != null) {
            mError = new PointF(mTrackerCenter.x - mRoiCenter.x,
                    mTrackerCenter.y - mRoiCenter.y);
        }
        else {
            Log.d(TAG, "TrackerCenter or RoiCenter null");
            mError = null;
        }
    }

    @Override
    public synchronized String getFlightControl(DroneControl droneControl, GimbalControl gimbalControl, long ts) {
        // Once mError is non-null, mTrackerCenter and mRoiCenter are both non-null, because they
        // are set together in updateTrackerTrackedRoi.
        if (mError == null) {
            Log.d(TAG, "Error null");
            return null;
        }

        if (mTriangulator == null) {
            return "TrackerController: Triangulator not initialized";
        }

        // Set up control
        PointF control = new PointF(0, 0);

        double[] angles = new double[2];
        // The triangulator works in video coordinates three times larger than the tracker's, so
        // both points are scaled before the angle conversion. The results come back in radians.
        mTriangulator.pixelToAngle((int) (mTrackerCenter.x * TRIANGULATOR_VIDEO_SCALE),
                (int) (mTrackerCenter.y * TRIANGULATOR_VIDEO_SCALE),
                (int) (mRoiCenter.x * TRIANGULATOR_VIDEO_SCALE),
                (int) (mRoiCenter.y * TRIANGULATOR_VIDEO_SCALE), angles);
        control.x = (float) Math.toDegrees(angles[0]);
        control.y = (float) Math.toDegrees(angles[1]);

        // Calculate yaw input
        if (!Utility.use3DGimbal()
                && droneControl.yawMode == DJIFlightControllerDataType.DJIVirtualStickYawControlMode.AngularVelocity) {
            // In angular-velocity yaw mode, the triangulated angle is replaced by the PD output on
            // the pixel error. processInput works on a copy, so mError keeps the measured error.
            control.x = processInput(new PointF(mError.x, mError.y), ts).x;
        }

        // mControlScale is below 1 only while a C2 cancellation is fading out the commands.
        control.x *= mControlScale;
        control.y *= mControlScale;

        // Set up gimbal pitch control
        gimbalControl.pitch =
                new DJIGimbal.DJIGimbalAngleRotation(true, (float) control.y, DJIGimbal.DJIGimbalRotateDirection.CounterClockwise);

        // The rotation takes a magnitude plus a direction. A negative pitch becomes a positive
        // angle with the opposite direction, and yaw below is handled the same way.
        if (gimbalControl.pitch.angle < 0) {
            gimbalControl.pitch.angle = Math.abs(gimbalControl.pitch.angle);
            gimbalControl.pitch.direction = DJIGimbal.DJIGimbalRotateDirection.Clockwise;
        }

        // Set up yaw control (gimbal or aircraft depending on connected hardware)
        if (Utility.use3DGimbal()) {
            gimbalControl.yaw =
                    new DJIGimbal.DJIGimbalAngleRotation(true, (float) control.x, DJIGimbal.DJIGimbalRotateDirection.Clockwise);

            if (gimbalControl.yaw.angle < 0) {
                gimbalControl.yaw.angle = Math.abs(gimbalControl.yaw.angle);
                gimbalControl.yaw.direction = DJIGimbal.DJIGimbalRotateDirection.CounterClockwise;
            }
        }
        else {
            if (droneControl.yawMode == DJIFlightControllerDataType.DJIVirtualStickYawControlMode.AngularVelocity) {
                // Adds to the pilot's stick yaw rather than replacing it. The cast truncates
                // toward zero, so outputs between -1 and 1 add nothing.
                droneControl.yaw += (int) control.x;
            }
            else {
                // In yaw angle mode we offset the latest estimate of the current aircraft yaw.
                if (mYawHistory.isEmpty()) {
                    return "TrackerController: Trying to control yaw angle but we don't have a current yaw estimate";
                }

                // Limits the offset to ±90 degrees before adding it to the newest yaw sample, the
                // head of mYawHistory.
                double yawControl = Utility.bound(control.x, 90.0f);
                droneControl.yaw = (float) Utility.normalizedDegrees(mYawHistory.getFirst().first + yawControl);
            }
        }

        return null;
    }

    public synchronized void setVideoSize(int videoWidth, int videoHeight) {
        // Pixels per degree of horizontal field of view, for example 1280 / 94 ≈ 13.6. The same
        // factor is applied to pitch speed in processInput.
        mDegreesToPixels = videoWidth / HORIZONTAL_DEGREES;
    }

    @Override
    public synchronized void updatePreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        // Each string preference is parsed with Float.valueOf or Integer.valueOf. A missing key
        // yields "", which throws NumberFormatException.
        mGainPitchKp = Float.valueOf(sp.getString(context.getString(R.string.pref_key_pitch_kp), ""));
        mGainPitchKd = Float.valueOf(sp.getString(context.getString(R.string.pref_key_pitch_kd), ""));
        mGainPitchMax = Float.valueOf(sp.getString(context.getString(R.string.pref_key_pitch_max), ""));

        // The yaw gains come from separate preference keys for the gimbal and for the aircraft,
        // matching which device gets the yaw command.
        if (Utility.use3DGimbal()) {
            mGainYawKp = Float.valueOf(sp.getString(context.getString(R.string.pref_key_yaw_kp), ""));
            mGainYawKd = Float.valueOf(sp.getString(context.getString(R.string.pref_key_yaw_kd), ""));
            mGainYawMax = Float.valueOf(sp.getString(context.getString(R.string.pref_key_yaw_max), ""));
        }
        else {
            mGainYawKp = Float.valueOf(sp.getString(context.getString(R.string.pref_key_aircraft_yaw_kp), ""));
            mGainYawKd = Float.valueOf(sp.getString(context.getString(R.string.pref_key_aircraft_yaw_kd), ""));
            mGainYawMax = Float.valueOf(sp.getString(context.getString(R.string.pref_key_aircraft_yaw_max), ""));
        }

        // Limits mErrorHistory. Only its newest entry feeds the derivative term.
        mHistorySize = Integer.valueOf(sp.getString(context.getString(R.string.pref_key_controller_history), ""));
        mDeadband = Float.valueOf(sp.getString(context.getString(R.string.pref_key_controller_deadband), ""));
        mForwardPredict = sp.getBoolean(context.getString(R.string.pref_key_controller_forward_predict), false);

        Log.d(TAG, "Forward predict: " + (mForwardPredict ? "ON" : "OFF"));

        mDelay = Float.valueOf(sp.getString(context.getString(R.string.pref_key_controller_delay), ""));
    }

    private PointF processInput(PointF error, long ts) {
        // Forward predict: send in the corrected error which COULD be a future error,
        // estimated from the measured yaw and pitch speeds.
        if (mForwardPredict) {
            // TODO: For a better prediction, we should also include any delay in the error measurement (i.e. due to image processing) (could also be done in light of any delays in the control itself?)
            double yawSpeed = getYawSpeed() * mDegreesToPixels; // Convert from deg/s to pix/s
            double pitchSpeed = getPitchSpeed() * mDegreesToPixels; // Convert from deg/s to pix/s
            // Shifts the error by the distance the view will move during mDelay at the current
            // rate. For example, at 10 deg/s, 13.6 px/deg and a delay of 0.1, that is about 13.6
            // px. The delay shares the seconds unit of the speeds.
            error.x -= mDelay * yawSpeed;
            error.y -= mDelay * pitchSpeed;
        }

        // Apply deadband
        error.x = deadband(error.x, mDeadband);
        error.y = deadband(error.y, mDeadband);

        // Proportional control
        PointF control = new PointF(error.x * mGainYawKp, error.y * mGainPitchKp);

        if (!mErrorHistory.isEmpty()) {
            // Differential control
            Pair<PointF, Long> previous = mErrorHistory.getLast();
            // The derivative uses the millisecond difference to the previous sample without
            // conversion to seconds. Two samples with the same ts divide by zero, giving an
            // infinite or NaN value that bound() does not remove.
            float dex = (error.x - previous.first.x) / (ts - previous.second) * mGainYawKd;
            float dey = (error.y - previous.first.y) / (ts - previous.second) * mGainPitchKd;
            control.x += dex;
            control.y += dey;
        }

        // bound() clamps to ±max, so a max of 0 forces the output to 0.
        control.x = bound(control.x, mGainYawMax);
        control.y = bound(control.y, mGainPitchMax);

        // Store history
        mErrorHistory.addFirst(new Pair<>(error, ts));
        while (mErrorHistory.size() > mHistorySize) {
            mErrorHistory.removeLast();
        }

        return control;
    }

    private void updatePitch(double pitch, long ts) {
        // Keep only the latest few samples, enough to estimate the speed
        mPitchHistory.addFirst(new Pair<>(pitch, ts));
        // Three samples let the speed be measured over the two most recent intervals.
        while (mPitchHistory.size() > 3) {
            mPitchHistory.removeLast();
        }
    }

    private void updateYaw(double yaw, long ts) {
        mYawHistory.addFirst(new Pair<>(yaw, ts));
        while (mYawHistory.size() > 3) {
            mYawHistory.removeLast();
        }
    }

    private float bound(float i, float m) {
        // Clamps to the range -m to m, assuming m is not negative.
        return i >= m ? m : (i <= -m ? -m : i);
    }

    private float deadband(float i, float m) {
        return i > m ? i - m : (i < -m ? i + m : 0);
    }

    private double getPitchSpeed() {
        if (mPitchHistory.size() >= 2) {
            // Speed in degrees per second, from the oldest and newest of the kept samples, with
            // timestamps taken to be in milliseconds.
            return 1000.0 * (mPitchHistory.getFirst().first - mPitchHistory.getLast().first) / (mPitchHistory.getFirst().second - mPitchHistory.getLast().second);
        }
        else {
            return 0;
        }
    }

    private double getYawSpeed() {
        if (mYawHistory.size() >= 2) {
            // The yaw difference is normalized, so crossing the ±180 wrap does not look like a
            // full-turn jump.
            return Utility.normalizedDegrees(mYawHistory.getFirst().first - mYawHistory.getLast().first) * 1000.0 / (mYawHistory.getFirst().second - mYawHistory.getLast().second);
        }
        else {
            return 0;
        }
    }
}
