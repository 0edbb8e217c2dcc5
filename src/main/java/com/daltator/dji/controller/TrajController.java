/*
 * Flies the drone along a trajectory the user draws with one finger on the map. Touch events build
 * a map polyline. On finger-up, `addData` converts its points into a local frame and fits
 * `mTrajSpline` to them. It then puts the controller in RESETTING, which flies to the spline
 * start. On arrival the mode becomes DRIVING, which follows the spline. `updateDroneState` works
 * out the goal point, distance and bearings from each position report. `getFlightControl` then
 * turns those shared fields into velocity commands, so it produces nothing until a trajectory
 * exists and a state update has arrived.
 */
package com.daltator.dji.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.daltator.dji.map.MapToolInterface;
import com.daltator.dji.tracker.Logger;
import com.daltator.dji.tracker.R;
import com.daltator.dji.tracker.ToastManager;
import com.daltator.dji.tracker.Utility;

import dji.sdk.FlightController.DJIFlightControllerDataType;
import dji.sdk.Gimbal.DJIGimbal;
import dji.sdk.RemoteController.DJIRemoteController;

import java.util.ArrayList;
import java.util.List;

public class TrajController implements ControllerInterface, MapToolInterface {
    private String TAG = "TrajController";

    /**
     * INACTIVE and DRAWING count as not active for `isActive`. RESETTING flies toward spline
     * parameter t = 0. DRIVING tracks the nearest spline point. Each mode change first copies the
     * old mode into `mPrevMode`.
     */
    public enum Mode {
        INACTIVE,
        DRAWING,
        RESETTING,  // Moving to the beginning of trajectory
        DRIVING
    }

    private GoogleMap mGoogleMap;
    private Projection mCurrentMapProjection;

    // Marker showing drawn trajectory
    private Polyline mTrajMarker;

    // Marker showing current goal line
    private Polyline mGoalLineMarker;
    // Current drone position
    private LatLng mCurrPosGeo;
    /**
     * The drone position in the local frame that `mLocalCartesian` defines, which is the frame the
     * spline is fitted in.
     */
    private PointF mCurrPos;
    private LatLng mCurrGoalGeo;
    private PointF mCurrGoal;
    // current heading of the drone, in degrees
    private double mHeading;

    private float mDist; // distance to the current goal point

    // Trajectory splines:
    private TrajSpline mTrajSpline = new TrajSpline();
    /**
     * Its origin is reset to the first drawn point in `addData`, so every spline coordinate and
     * `mCurrPos` share that frame.
     */
    private LocalCartesian mLocalCartesian = new LocalCartesian();

    private final Handler mHandler = new Handler();

    // Current mode of the trajectory controller
    public Mode mCurrMode = Mode.INACTIVE;
    public Mode mPrevMode = Mode.INACTIVE;

    /**
     * Set by the first accepted drawing and never cleared in this class. Until then, state updates
     * are ignored and `getFlightControl` returns null.
     */
    private boolean mInitialized = false;
    private PointF mFirstPt;
    private PointF mLastPt;
    /**
     * Computed as atan2(dx, dy): 0 when the goal lies along +y and π/2 when it lies along +x. For
     * example, a goal at dx = 1, dy = 0 gives π/2. It is compared against the yaw after that yaw
     * is converted to radians.
     */
    private double mGoalHeading = 0.0; // Goal angle in radians

    // Max speed that the curvilinear abscissa can advance
    private float mMaxSpeed = 2.0f;

    // Max speed that the Cross tracking speed can be
    private float mMaxCtSpeed = 4.0f;
    // Cross tracking P controller gain
    private float mCtKpGain = 0.5f;

    /**
     * `mGoalT` is the spline parameter of the goal, where t = i is drawn point i. `mEndT` is the
     * forward limit set by `resetTraj`. `mMaxIndex` is the index of the last drawn point.
     */
    public float mGoalT = 0.0f;
    public float mEndT = 0.0f;
    public int mMaxIndex = 0;

    private int mTrajNum = 0;
    private Logger mLogger = null;

    /**
     * The unit tangent of the spline at `mGoalT`, normalised in `updateDroneState`. Its direction
     * sets the along-track command.
     */
    private PointF mTrajDerivative = new PointF(0.0f, 0.0f);

    /**
     * Maps the right stick into ±`mMaxSpeed`. It is rebuilt in `updatePreferences` whenever the
     * limit changes.
     */
    public ControlRange TRAJ_SPD_CONTROL = new ControlRange(-1*mMaxSpeed, mMaxSpeed); // m/s
    /**
     * The stick contribution to along-track speed. It is added to `mSetVelocity` in DRIVING.
     */
    private float mJoystickVelocity = 0.0f;
    /**
     * Set from outside through `setVelocity`. It caps the approach speed in RESETTING and adds to
     * the along-track speed in DRIVING.
     */
    private float mSetVelocity = 0.0f;
    /**
     * The signed speed last commanded, exposed through `getCurrentVelocity`.
     */
    private float mCurrentVelocity = 0.0f;

    /**
     * Set after each state update with a drawn trajectory, so no command is produced before the
     * first position arrives.
     */
    private Boolean newData = false;
    private String mLoggerMeasDat,mLoggerCtrlDat;

    /**
     * In DRIVING it holds the tangent angle in degrees measured from +x, then the tangent's x and
     * y components. It is zeroed on construction and on deactivate.
     */
    public double[] debugDat = new double[3];
    private TextView mDebugTextView;

    /**
     * These style values are static, so each new instance reloads them from resources and they are
     * shared by all instances.
     */
    private static int GOAL_LINE_COLOR;
    private static int TRAJ_COLOR;
    private static float GOAL_LINE_WIDTH;
    private static float TRAJ_WIDTH;
    private static float TRAJ_Z_INDEX;
    private static float GOAL_LINE_Z_INDEX;

    /**
     * Only reads the marker colours, widths and z-indices. No trajectory exists until
     * `onTouchEvent` delivers a finished drawing.
     */
    public TrajController(Context applicationContext, TextView debug_textview) {
        Log.d(TAG,"Traj: trajectory controller made");
        debugDat[0] = debugDat[1] = debugDat[2] = 0.0;
        mDebugTextView = debug_textview;

        GOAL_LINE_COLOR = applicationContext.getResources().getColor(R.color.traj_goal_line_color);
        TRAJ_COLOR = applicationContext.getResources().getColor(R.color.traj_color);

        TypedValue typedValue = new TypedValue();
        applicationContext.getResources().getValue(R.dimen.traj_goal_line_width, typedValue, true);
        GOAL_LINE_WIDTH = typedValue.getFloat();
        applicationContext.getResources().getValue(R.dimen.traj_line_width, typedValue, true);
        TRAJ_WIDTH = typedValue.getFloat();
        applicationContext.getResources().getValue(R.dimen.traj_line_z_index, typedValue, true);
        TRAJ_Z_INDEX = typedValue.getFloat();
        applicationContext.getResources().getValue(R.dimen.traj_goal_line_z_index, typedValue, true);
        GOAL_LINE_Z_INDEX = typedValue.getFloat();


    }

    @Override
    public void updatePreferences(Context applicationContext) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        // Preferences are stored as strings and parsed here. The defaults match the field
        // initialisers.
        mMaxSpeed = Float.valueOf(
                sharedPreferences.getString(applicationContext.getString(R.string.pref_key_trajectory_max_speed), "2.0")
        );
        // Only an upper cap applies. For example, a stored "7" becomes 5 and the stick range
        // becomes −5..5.
        if (mMaxSpeed > 5) {
            mMaxSpeed = 5;
        }
       // Rebuilt so that the joystick mapping follows the new speed limit.
       TRAJ_SPD_CONTROL = new ControlRange(-1*mMaxSpeed, mMaxSpeed);
        mMaxCtSpeed = Float.valueOf(
                sharedPreferences.getString(applicationContext.getString(R.string.pref_key_trajectory_max_ct_speed), "4.0")
        );
        // The cross-track speed cap is likewise held to at most 5.
        if (mMaxCtSpeed > 5) {
            mMaxCtSpeed = 5;
        }

        // The gain has no bound.
        mCtKpGain = Float.valueOf(
                sharedPreferences.getString(applicationContext.getString(R.string.pref_key_trajectory_max_ct_kp_gain), "0.5")
        );

    }
    @Override
    public boolean isActive() {
        // True only in RESETTING or DRIVING.
        return mCurrMode != Mode.INACTIVE && mCurrMode != Mode.DRAWING;
    }

    @Override
    public synchronized void activate() {
        Log.d(TAG,"Traj: trajectory controller activated");
        // Restarts from the beginning of the current spline by way of RESETTING. It uses whatever
        // `mMaxIndex` the last drawing left.
        resetTraj();
    }
    public void drawingModeOn(){
        // Only records the mode. The drawing itself is driven by `onTouchEvent`.
        mPrevMode = mCurrMode;
        mCurrMode = Mode.DRAWING;
    }


    @Override
    public synchronized void deactivate() {
        mPrevMode = mCurrMode;
        mCurrMode = Mode.INACTIVE;
        // Zeroing both velocities means a later activation approaches the start at zero speed
        // until `setVelocity` is called.
        mCurrentVelocity = mSetVelocity = 0.0f;
        debugDat[0] = debugDat[1] = debugDat[2] = 0.0;
    }
    public boolean isTrajInitialized(){
        return mInitialized;
    }

    @Override
    public synchronized void updateGimbalAttitude(DJIGimbal.DJIGimbalAttitude gimbal, long updateTime) {

    }

    public void setLogger(Logger logger){
        mLogger = logger;
    }

    @Override
    public synchronized void updateDroneState(final DJIFlightControllerDataType.DJIFlightControllerCurrentState state, long updateTime) {
        // Nothing is computed until a spline has been fitted and its marker still exists. `clear`
        // or a multi-touch removes the marker and so stops updates.
        if (mInitialized && mTrajMarker != null) {
            mCurrPosGeo = new LatLng(state.getAircraftLocation().getLatitude(),
                    state.getAircraftLocation().getLongitude());
            mCurrPos = mLocalCartesian.forward(new LatLng(state.getAircraftLocation().getLatitude(),
                    state.getAircraftLocation().getLongitude()));
            // Yaw is kept in degrees and converted to radians in `getFlightControl`.
            mHeading = state.getAttitude().yaw;
            if (mCurrMode == Mode.RESETTING) {
                //Move toward beginning of spline
                mCurrGoal = mTrajSpline.get_point(0.0f);
                mCurrGoalGeo = mLocalCartesian.reverse(mCurrGoal);
                mDist = Utility.euclideanDist(mCurrGoal, mCurrPos);

                mGoalHeading = (float) Math.atan2(mCurrGoal.x - mCurrPos.x, mCurrGoal.y - mCurrPos.y);

                // Once within 0.5 of the start in the local frame, the controller switches to
                // DRIVING, and `mSetVelocity` is zeroed so along-track motion waits for the stick
                // or `setVelocity`.
                if (mDist < 0.5) {
                    newData = false;
                    mSetVelocity = 0.0f;
                    mPrevMode = mCurrMode;
                    mCurrMode = Mode.DRIVING;
                    ToastManager.showToast("Reached the beginning of the Rail", Toast.LENGTH_SHORT);
                }
            }
            else if (mCurrMode == Mode.DRIVING){
                // Use the spline to do the controlling
                float t_closest = mGoalT;
                // The closest-point search starts from the previous goal parameter and steps
                // downhill on distance, so it finds the local minimum nearest the last goal rather
                // than a far, closer pass of the curve.
                mGoalT = mTrajSpline.getClosestPoint(t_closest,mCurrPos.x,mCurrPos.y);
                // Keeps the goal inside [1, mMaxIndex−1]. With 10 points (mMaxIndex = 9), a search
                // result of 8.7 becomes 8 and 0.3 becomes 1.
                if (mGoalT >= (mMaxIndex-1)){
                    mGoalT = mMaxIndex-1;
                }
                else if (mGoalT < 1.0){
                    mGoalT = 1.0f;
                }
                mCurrGoal = mTrajSpline.get_point(mGoalT);
                // The first derivative is normalised to a unit tangent. The second derivative is
                // only logged.
                mTrajDerivative = Utility.normalize(mTrajSpline.get_derivative(mGoalT));
                PointF derivative2 = mTrajSpline.get_d_derivative(mGoalT);

                mCurrGoalGeo = mLocalCartesian.reverse(mCurrGoal);
                mDist = Utility.euclideanDist(mCurrGoal, mCurrPos);
                // Writes one CSV row to the measurement log whose columns match the header written
                // in `addData`.
                logTraj(mLoggerMeasDat, Long.toString(System.currentTimeMillis()) + ","
                        + Double.toString(mCurrPos.x) + ","
                        + Double.toString(mCurrPos.y) + ","
                        + Double.toString(mDist) + ","
                        + Double.toString(mGoalT) + ","
                        + Double.toString(mCurrGoal.x) + ","
                        + Double.toString(mCurrGoal.y) + ","
                        + Double.toString(mTrajDerivative.x) + ","
                        + Double.toString(mTrajDerivative.y) + ","
                        + Double.toString(derivative2.x) + ","
                        + Double.toString(derivative2.y)
                );

                mGoalHeading = Math.atan2(mCurrGoal.x - mCurrPos.x, mCurrGoal.y - mCurrPos.y);
            }
            // Set after both modes, as well as after the switch to DRIVING that clears it just
            // above.
            newData = true;
        }
    }

    /**
     * Removes the drawn trajectory and the goal. `mInitialized` and the fitted spline stay as they
     * are.
     */
    public synchronized void clear()
    {
        if (mTrajMarker != null) {
            mTrajMarker.remove();
            mTrajMarker = null;
        }

        mCurrGoalGeo = null;
    }

    public boolean isTrajValid(){
        return mTrajMarker != null;
    }

    @Override
    public void setGoogleMap(GoogleMap googleMap) {
       mGoogleMap = googleMap;
    }

    @Override
    public void onCameraChange(final CameraPosition cameraPosition) { }

    @Override
    public synchronized void onProjectionChange(Projection projection) {
        mCurrentMapProjection = projection;
    }

    @Override
    public synchronized void onUpdateMarkers() {
        // While active, a line is drawn from the drone to the current goal. It is removed once the
        // mode is INACTIVE or DRAWING.
        if (isActive()) {
            // Creates/updates goal line marker
            mGoalLineMarker = Utility.setLineMarker(mGoogleMap, mGoalLineMarker, mCurrPosGeo, mCurrGoalGeo, GOAL_LINE_COLOR, GOAL_LINE_WIDTH, GOAL_LINE_Z_INDEX);
        } else {
            // Removes goal line marker if it exists
            if (mGoalLineMarker != null) {
                mGoalLineMarker.remove();
                mGoalLineMarker = null;
            }
        }
    }

    @Override
    public synchronized void onTouchEvent(MotionEvent event) {
        if (mCurrentMapProjection == null) {
            Log.e(TAG, "Got touch event, but current map projection is null!");
            return;
        }
        // A second finger discards the trajectory being drawn, which also stops drone-state
        // processing.
        if (event.getPointerCount() > 1) {
            Log.e(TAG, "Got touch event with multiple pointers, removing spline if present");
            if (mTrajMarker != null) {
                mTrajMarker.remove();
                mTrajMarker = null;
            }
            return;
        }
        int x = Math.round(event.getX());
        int y =  Math.round(event.getY());
        // Screen pixels are converted to map coordinates through the latest projection from
        // `onProjectionChange`.
        LatLng latlng = mCurrentMapProjection.fromScreenLocation(new Point(x, y));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start drawing
                if (mTrajMarker != null) {
                    mTrajMarker.remove();
                }
                // A new press replaces any previous trajectory marker with a one-point polyline.
                mTrajMarker = mGoogleMap.addPolyline(new PolylineOptions().add(latlng) .width(TRAJ_WIDTH).color(TRAJ_COLOR).zIndex(TRAJ_Z_INDEX));
                break;
            case MotionEvent.ACTION_MOVE:
                // Keep drawing
                if (mTrajMarker == null) return;
                // The point list is read, extended and written back with `setPoints` so the map
                // redraws the line.
                List<LatLng> points = mTrajMarker.getPoints();
                points.add(latlng);
                mTrajMarker.setPoints(points);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Stop Drawing and add the data
                if (mTrajMarker != null) {
                    Log.d(TAG,"Calling addData");
                    // Finger-up or cancel hands the drawn polyline to `addData` for fitting.
                    addData(mTrajMarker);
                }
                break;
        }
    }

    @Override
    public void updateRemoteController(DJIRemoteController.DJIRCHardwareState remoteState, long updateTime) {
        // The right vertical stick is mapped into ±`mMaxSpeed` through `TRAJ_SPD_CONTROL`.
        mJoystickVelocity = TRAJ_SPD_CONTROL.convertFromJoystick(remoteState.rightVertical.value);
    }

    @Override
    public void updateTrackerTargetRoi(RectF targetRoi) {}

    @Override
    public void updateTrackerTrackedRoi(RectF trackedRoi, long timestamp) {}

    public synchronized float getCurrentVelocity() {
        return mCurrentVelocity;
    }

    public synchronized float getSetVelocity() {
        return mSetVelocity;
    }

    public synchronized void setVelocity(float val) {
        mSetVelocity = val;
    }

    @Override
    public synchronized String getFlightControl(DroneControl droneControl, GimbalControl gimbalControl, final long updateTime) {
        String description = null;
        // Returns null, meaning no change, until a trajectory has been fitted and a position has
        // been processed.
        if (!mInitialized){
            return description;
        }
        if(!newData){
            return description;
        }

        // The commands below are velocities, so any other horizontal mode is refused with a
        // message.
        if (droneControl.horizontalMode != DJIFlightControllerDataType.DJIVirtualStickRollPitchControlMode.Velocity) {
            return "TrajController: Need horizontal velocity mode set";
        }

        if (mCurrMode == Mode.RESETTING){
            //Move toward the beginning of the spline
            double delBearing = mGoalHeading - Math.toRadians(mHeading);
            // restrict maximum speed toward the spline
            double ctrlVel = 0.0;
            // The approach speed equals the distance but is capped by the set velocity. For
            // example, at 3 from the start with a set velocity of 1, it flies at 1. Below 0.5 it
            // stays at 0.
            if (mDist > 0.5)
                ctrlVel = mDist;

            if (ctrlVel > mSetVelocity)
                ctrlVel = mSetVelocity;

            // The approach vector is split relative to the drone heading. `delBearing` 0 puts all
            // speed into the cosine term.
            double rollCommand = (float)(Math.sin(delBearing) * ctrlVel);
            double pitchCommand = (float)(Math.cos(delBearing) * ctrlVel);

            droneControl.pitch = (float) rollCommand;
            droneControl.roll = (float) pitchCommand;
            mCurrentVelocity = (float) ctrlVel;
        }

        else if (mCurrMode == Mode.DRIVING){
            double mHeadingRad = Math.toRadians(mHeading);


            // `pDelBearing` points at the goal point. `tDelBearing` points along the spline
            // tangent. Both are relative to the heading.
            double pDelBearing = mGoalHeading - mHeadingRad;
            double tDelBearing = Math.atan2(mTrajDerivative.x,mTrajDerivative.y)-mHeadingRad;

            // Cross track control:
            // Use a simple controller to command the planar velocity to adjust the cross track error
            float pVelocity = mCtKpGain * mDist;
            if (pVelocity > mMaxCtSpeed)
                pVelocity = mMaxCtSpeed;

            //Local velocity commands
            float pRollCmd = (float) ( pVelocity * Math.sin(pDelBearing));
            float pPitchCmd = (float) ( pVelocity * Math.cos(pDelBearing));

            // Stick plus set velocity, clamped to ±`mMaxSpeed`. For example, 1.5 + 1.0 = 2.5
            // becomes 2.0 with the default limit.
            float totSpeed = mJoystickVelocity + mSetVelocity;
            if (Math.abs(totSpeed) >   mMaxSpeed){
                totSpeed = (float)Math.signum(totSpeed) * mMaxSpeed;
            }

            // Forward motion stops once `mGoalT` reaches `mEndT`. Backward motion stops below t =
            // 2. With mMaxIndex = 9, forward motion stops at 7.
            if (mGoalT >= mEndT && totSpeed > 0.0f){
                // we are at the end of the track
                totSpeed = 0.0f;
            }
            else if (mGoalT < 2.0f && totSpeed < 0.0f){
                totSpeed = 0.0f;
            }

            debugDat[0] = Math.toDegrees(Math.atan2(mTrajDerivative.y,mTrajDerivative.x));
            debugDat[1] = mTrajDerivative.x;
            debugDat[2] = mTrajDerivative.y;

            float tRollCmd = (float) ( totSpeed * Math.sin(tDelBearing));
            float tPitchCmd = (float) ( totSpeed * Math.cos(tDelBearing));
            // The cross-track and along-track vectors are added into one velocity command.
            float totRoll = pRollCmd + tRollCmd;
            float totPitch = pPitchCmd + tPitchCmd;


            // With no along-track speed, both outputs are zeroed, including the cross-track
            // correction.
            if (Math.abs(totSpeed) > 0.00001f){
                droneControl.pitch = (float) totRoll;
                droneControl.roll = (float) totPitch;

            }
            else{
                droneControl.pitch = 0.0f;
                droneControl.roll = 0.0f;
            }

            // The command's magnitude is signed by the along-track direction, so it is negative
            // when moving back toward the start.
            mCurrentVelocity = (float) Math.signum(totSpeed) * (float)Math.hypot(droneControl.roll,droneControl.pitch);

            // Writes one CSV row to the control log whose columns match the header written in
            // `addData`.
            logTraj(mLoggerCtrlDat, Long.toString(System.currentTimeMillis()) + ","
                    + Double.toString(pDelBearing) + ","
                    + Double.toString(pVelocity) + ","
                    + Double.toString(pRollCmd) + ","
                    + Double.toString(pPitchCmd) + ","
                    + Double.toString(tDelBearing) + ","
                    + Double.toString(totSpeed) + ","
                    + Double.toString(tRollCmd) + ","
                    + Double.toString(tPitchCmd)
            );
        }
        return description;
    }


    @Override
    public void onStartEdit() { }

    @Override
    public void onFinishEdit() {
    }

    /**
     * Logging is skipped entirely when no logger has been set.
     */
    private void logTraj(String filename, String msg){
        if (mLogger != null) {
            mLogger.appendLog(filename, msg,false);
        }
    }

    private void addData(Polyline trajMarker){

        double[] latLonData = Utility.getPolylineAsDoubleArray2D(trajMarker);

        // The array holds two values per point, so fewer than 10 values means fewer than 5 points.
        // Such a drawing is discarded and the mode is left unchanged.
        if (latLonData.length < 10.0){
            ToastManager.showToast("Rail too short", Toast.LENGTH_SHORT);
            if (mTrajMarker != null) {
                mTrajMarker.remove();
                mTrajMarker = null;
            }
            return;
        }
        double[] x = new double[latLonData.length/2];
        double[] y = new double[latLonData.length/2];

        // Reset the local cartesian frame to the first point
        mLocalCartesian.reset(new LatLng(latLonData[0], latLonData[1]));
        // Each drawing gets its own set of CSV files, numbered by `mTrajNum`, which advances only
        // after a successful fit.
        String loggerDataFile = "spline_setupDat_" + Integer.toString(mTrajNum) + ".csv";
        mLoggerMeasDat = "spline_measDat_" + Integer.toString(mTrajNum) + ".csv";
        mLoggerCtrlDat = "spline_ctrlDat_" + Integer.toString(mTrajNum) + ".csv";
        logTraj(loggerDataFile,"t,x,y");
        logTraj(mLoggerMeasDat,"time, drone_x, drone_y, distMeas, closest_t, closest_x, closest_y, derivative_x, derivative_y, d_derivative_x, d_derivative_y");
        logTraj(mLoggerCtrlDat,"time, p_heading, p_velocity, p_roll, p_pitch, t_heading, t_velocity, t_roll, t_pitch");

        mMaxIndex = 0;
        // The values are read as latitude/longitude pairs. For example, 12 values give points
        // 0..5.
        for (int i = 0; i < latLonData.length; i+=2 ){
            // transform to local cartesian
                PointF pos_m = mLocalCartesian.forward(new LatLng(latLonData[i],latLonData[i+1]));
                x[mMaxIndex]= pos_m.x;
                y[mMaxIndex]= pos_m.y;
                logTraj(loggerDataFile, Integer.toString(mMaxIndex) + "," + Double.toString(pos_m.x) + "," + Double.toString(pos_m.y));
                mMaxIndex++;
        }
        // `mMaxIndex` is now the last valid index. In that example it goes from 6 to 5.
        mMaxIndex--;
        Log.d(TAG,"Number of points: "+ Integer.toString(latLonData.length/2) + "  Max Index " + Integer.toString(mMaxIndex));

        // The spline is cleared only before the first drawing. Later drawings overwrite it through
        // `add_data`.
        if (!mInitialized){
            mInitialized = true;
            mTrajSpline.init_splines();
        }

        // `add_data` rejects non-finite coordinates. On failure the old spline and mode are kept,
        // while the drawn polyline stays on the map.
        if(mTrajSpline.add_data(x,y,mMaxIndex)){
            // points in the spline are valid
            resetTraj();
            // increment the trajectory number
            mTrajNum++;
            mFirstPt = new PointF((float)x[0],(float)y[0]);
            mLastPt = new PointF((float)x[mMaxIndex],(float)y[mMaxIndex]);
            List<LatLng> sPts = new ArrayList<LatLng>();
            PointF pos;
            LatLng ext;
            // Evaluating at integer t returns the input points themselves, since the spline passes
            // through each knot. The marker therefore shows the drawn points after the round trip
            // through the local frame.
            for (int i = 0; i <= mMaxIndex; i++){
                pos = mTrajSpline.get_point(i);
                ext = mLocalCartesian.reverse(pos);
                Log.d(TAG,"Spline Pts: " + Float.toString(pos.x) + "," + Float.toString(pos.y) + "," + Double.toString(ext.latitude) + "," + Double.toString(ext.longitude));
                sPts.add(ext);
            }
            mTrajMarker.setPoints(sPts);
        }
        else{
            // Points in spline are not valid
            ToastManager.showToast("Rail Invalid", Toast.LENGTH_SHORT);
        }

    }

    private void resetTraj(){
        // Set beginning spline resetting !
        mPrevMode = mCurrMode;
        // Every new trajectory, and every activation, first flies to t = 0.
        mCurrMode = Mode.RESETTING;
        mGoalT = 0.0f;
        // end time stops two below the maximum spline index value
        mEndT = mMaxIndex - 2.0f;
    }
}
