package com.daltator.dji.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.SphericalUtil;
import com.daltator.dji.map.FogOfWar;
import com.daltator.dji.map.MapToolInterface;
import com.daltator.dji.map.WorldPolyline;
import com.daltator.dji.tracker.Logger;
import com.daltator.dji.tracker.R;
import com.daltator.dji.tracker.ToastManager;
import com.daltator.dji.tracker.Utility;
import com.daltator.mixpanel.Event;

import dji.sdk.FlightController.DJIFlightControllerDataType;
import dji.sdk.Gimbal.DJIGimbal;
import dji.sdk.RemoteController.DJIRemoteController;

import java.util.List;

public class Geofence implements ControllerInterface, MapToolInterface {
    private final static String TAG = "Geofence";
    private final static String GEOFENCE_LOG_NAME = "geofence_log.csv";
    private final float MAX_CONTROL_VELOCITY = ControlRange.PITCH_ROLL_VELOCITY.getMax();
    private final float MAX_CONTROL_ANGLE = ControlRange.PITCH_ROLL_ANGLE.getMax();
    // TODO: put this in a resource
    private final float MIN_CONTROL_ANGLE = 1f;

    private Context mContext;
    private Logger mLogger;
    private GeoCol mGeoCol;
    private FogOfWar mFogOfWar;
    private TileOverlay mTileOverlay;

    private DJIFlightControllerDataType.DJIFlightControllerCurrentState mDroneState;
    private ControllerInterface.DroneControl mDelayedDroneControl;
    private LatLng mDronePosGeo;
    private PointF mDronePosLocal;
    private PointF mNearestFreeLocal;

    private float mPredictHorizonAngle = 3.0f;
    private float mEscapeHorizonAngle = 2.0f;
    private float mZeroHorizonAngle = 1.0f;
    private float mPredictHorizonVelocity = 3.0f;
    private float mEscapeHorizonVelocity = 2.0f;
    private float mWallThickness = 3f;
    private boolean mIsActive = false;
    private boolean mInOccupiedRegion = false;
    private boolean mInOccupiedMixpanelSent = false;

    // Values for Google Maps layer
    private LatLng mNearestFreeGeo;
    private LatLng mCollisionPointGeo;
    private LatLng mInputControlEndpointGeo;
    private LatLng mOutputControlEndpointGeo;

    private GoogleMap mGoogleMap;
    private Projection mCurrentMapProjection = null;
    private Polyline mOutputControlLineMarker;
    private Polyline mInputControlLineMarker;
    private Circle mCollisionMarker;
    private Circle mNearestFreeMarker;
    private boolean mIsEditing = false;
    private boolean mHaveShownStuckToast = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    // Values for storing user drawn lines
    private WorldPolyline mUserDrawnLine;
    private boolean mInsertingLine = false;

    // Logging vars
    private boolean mEnableLogging = false;

    // Appearance variables for map
    private final float OUTPUT_CONTROL_LINE_Z_INDEX;
    private final float INPUT_CONTROL_LINE_Z_INDEX;
    private final float COLLISION_MARKER_Z_INDEX;
    private final float NEAREST_FREE_MARKER_Z_INDEX;
    private final float USER_DRAWN_LINE_Z_INDEX;
    private final float FOG_OF_WAR_Z_INDEX;
    private final float OUTPUT_CONTROL_LINE_WIDTH;
    private final float INPUT_CONTROL_LINE_WIDTH;
    private final float NEAREST_FREE_MARKER_LINE_WIDTH;
    private final float COLLISION_MARKER_RADIUS;
    private final float NEAREST_FREE_MARKER_RADIUS;
    private final int OUTPUT_CONTROL_LINE_COLOR;
    private final int INPUT_CONTROL_LINE_COLOR;
    private final int COLLISION_MARKER_COLOR;
    private final int NEAREST_FREE_MARKER_COLOR;
    private final int USER_DRAWN_LINE_COLOR;
    private final int USER_DRAWN_LINE_INSERTING_COLOR;
    private final int USER_DRAWN_LINE_ABORT_COLOR;
    private final int FOG_OF_WAR_COLOR;
    private final int ACTIVE_WALL_COLOR;
    private final int INACTIVE_WALL_COLOR;

    public Geofence(Context context) {
        mContext = context;

        // Set appearance variables for map
        Resources res = mContext.getResources();
        TypedValue outValue = new TypedValue();

        res.getValue(R.dimen.geofence_output_control_line_z_index, outValue, true);
        OUTPUT_CONTROL_LINE_Z_INDEX = outValue.getFloat();
        res.getValue(R.dimen.geofence_input_control_line_z_index, outValue, true);
        INPUT_CONTROL_LINE_Z_INDEX = outValue.getFloat();
        res.getValue(R.dimen.geofence_collision_marker_z_index, outValue, true);
        COLLISION_MARKER_Z_INDEX = outValue.getFloat();
        res.getValue(R.dimen.geofence_nearest_free_marker_z_index, outValue, true);
        NEAREST_FREE_MARKER_Z_INDEX = outValue.getFloat();
        res.getValue(R.dimen.geofence_user_drawn_line_z_index, outValue, true);
        USER_DRAWN_LINE_Z_INDEX = outValue.getFloat();
        res.getValue(R.dimen.geofence_fog_of_war_z_index, outValue, true);
        FOG_OF_WAR_Z_INDEX = outValue.getFloat();
        res.getValue(R.dimen.geofence_output_control_line_width, outValue, true);
        OUTPUT_CONTROL_LINE_WIDTH = outValue.getFloat();
        res.getValue(R.dimen.geofence_input_control_line_width, outValue, true);
        INPUT_CONTROL_LINE_WIDTH = outValue.getFloat();
        res.getValue(R.dimen.geofence_nearest_free_marker_line_width, outValue, true);
        NEAREST_FREE_MARKER_LINE_WIDTH = outValue.getFloat();
        res.getValue(R.dimen.geofence_collision_marker_radius, outValue, true);
        COLLISION_MARKER_RADIUS = outValue.getFloat();
        res.getValue(R.dimen.geofence_nearest_free_marker_radius, outValue, true);
        NEAREST_FREE_MARKER_RADIUS = outValue.getFloat();
        OUTPUT_CONTROL_LINE_COLOR = res.getColor(R.color.geofence_output_control_line_color);
        INPUT_CONTROL_LINE_COLOR = res.getColor(R.color.geofence_input_control_line_color);
        COLLISION_MARKER_COLOR = res.getColor(R.color.geofence_collision_marker_color);
        NEAREST_FREE_MARKER_COLOR = res.getColor(R.color.geofence_nearest_free_marker_color);
        USER_DRAWN_LINE_COLOR = res.getColor(R.color.geofence_user_drawn_line_color);
        USER_DRAWN_LINE_INSERTING_COLOR = res.getColor(R.color.geofence_user_drawn_line_inserting_color);
        USER_DRAWN_LINE_ABORT_COLOR = res.getColor(R.color.geofence_user_drawn_line_abort_color);
        FOG_OF_WAR_COLOR = res.getColor(R.color.geofence_fog_of_war_color);
        ACTIVE_WALL_COLOR = res.getColor(R.color.geofence_active_wall_color);
        INACTIVE_WALL_COLOR = res.getColor(R.color.geofence_inactive_wall_color);
        mGeoCol = new GeoCol(mContext);
        mGeoCol.setColor(INACTIVE_WALL_COLOR);
    }

    @Override
    public void setGoogleMap(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mTileOverlay = mGoogleMap.addTileOverlay(new TileOverlayOptions()
                .tileProvider(mGeoCol).fadeIn(true));
    }

    @Override
    public boolean isActive() {
        return mIsActive;
    }

    @Override
    public synchronized void activate() {
        mIsActive = true;;
        mGeoCol.setColor(ACTIVE_WALL_COLOR);
        clearTileCache();
    }

    @Override
    public synchronized void deactivate() {
        mIsActive = false;
        mDroneState = null;
        mDronePosGeo = null;
        mDronePosLocal = null;
        mNearestFreeLocal = null;
        mNearestFreeGeo = null;
        mCollisionPointGeo = null;
        mInputControlEndpointGeo = null;
        mOutputControlEndpointGeo = null;
        mGeoCol.setColor(INACTIVE_WALL_COLOR);
        clearTileCache();
    }

    public boolean isInserting() {
        return mInsertingLine;
    }

    public boolean isEmpty() {
        return mGeoCol.isEmpty();
    }

    public boolean canUndo() {
        return mGeoCol.canUndoInsert();
    }

    public boolean canRedo() {
        return mGeoCol.canRedoInsert();
    }

    public void undo() {
        mGeoCol.undoInsert();
        // mFogOfWar must be set, so this works only during editing. The same applies to redo and
        // clear.
        mFogOfWar.updateAfterUndo();
        clearTileCache();
    }

    public void redo() {
        mGeoCol.redoInsert();
        mFogOfWar.updateAfterRedo();
        clearTileCache();
    }

    public void clear() {
        mGeoCol.reset();
        mFogOfWar.updateAfterClear();
        clearTileCache();
    }

    @Override
    public synchronized void updatePreferences(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // Stored values are strings. Float.valueOf throws on non-numeric text.
        mPredictHorizonAngle = Float.valueOf(pref.getString(
            context.getString(R.string.pref_key_geofence_predict_time_angle), "3.0"));
        mEscapeHorizonAngle = Float.valueOf(pref.getString(
            context.getString(R.string.pref_key_geofence_escape_time_angle), "2.0"));
        mZeroHorizonAngle = Float.valueOf(pref.getString(
            context.getString(R.string.pref_key_geofence_zero_time_angle), "1.0"));
        mPredictHorizonVelocity = Float.valueOf(pref.getString(
            context.getString(R.string.pref_key_geofence_predict_time_velocity), "3.0"));
        mEscapeHorizonVelocity = Float.valueOf(pref.getString(
            context.getString(R.string.pref_key_geofence_escape_time_velocity), "2.0"));
        mWallThickness = Float.valueOf(pref.getString(
            context.getString(R.string.pref_key_geofence_wall_thickness), "3.0"));

        mEnableLogging = pref.getBoolean(context.getString(R.string.pref_key_enable_logging), false);
        if (mEnableLogging) {
            // Each time preferences are reloaded with logging on, the CSV header row is appended
            // again.
            mLogger.appendLog(GEOFENCE_LOG_NAME, "time, mode, local_x, local_y, in_occupied, " +
                "collision_point_x, collision_point_y, nearest_free_x, nearest_free_y, yaw, " +
                "roll_in, pitch_in, roll_out, pitch_out", true);
        }
    }

    public void setLogger(Logger logger){
        mLogger = logger;
    }

    @Override
    public void updateGimbalAttitude(DJIGimbal.DJIGimbalAttitude gimbalAttitude, long surfaceTimeStamp) {
        // Gimbal rotation matrix not currently used by getFlightControl(). If you add it in, make
        // sure you use a synchronized block so the value isn't changed in between reads.
    }

    @Override
    public synchronized void updateDroneState(DJIFlightControllerDataType.DJIFlightControllerCurrentState droneState,
            long surfaceTimeStamp) {
        Log.v("Geofence", "Updating drone state");
        mDroneState = droneState;
        // Derived positions are cleared on every state update. A fix without GPS lock therefore
        // leaves mDronePosGeo null, and getFlightControl outputs zero roll and pitch for that fix.
        mNearestFreeLocal = null;
        mDronePosGeo = null;
        mDronePosLocal = null;

        if (Utility.isDroneGPSLocked(droneState)) {
            mDronePosGeo = new LatLng(
                droneState.getAircraftLocation().getLatitude(),
                droneState.getAircraftLocation().getLongitude());
            mDronePosLocal = mGeoCol.convertToLocal(mDronePosGeo);

            // convertToLocal returns null when there is no collision map. The control paths then
            // pass the input through unchanged.
            if (mDronePosLocal != null) {
                mInOccupiedRegion = mGeoCol.inOccupiedRegion(mDronePosLocal);
            } else {
                mInOccupiedRegion = false;
            }

            if (mInOccupiedRegion) {
                // Find the nearest free position to get the right side of the wall
                mNearestFreeLocal = mGeoCol.nearestFreeLocation(mDronePosLocal, 1.5f*mWallThickness);
            }
        }
    }

    public boolean isColliding() {
        return mInOccupiedRegion;
    }

    @Override
    public void updateRemoteController(DJIRemoteController.DJIRCHardwareState remoteControllerState,
            long surfaceTimeStamp) {
    }

    @Override
    public void updateTrackerTargetRoi(RectF targetRoi) {
    }

    @Override
    public void updateTrackerTrackedRoi(RectF trackedRoi, long surfaceTimeStamp) {
    }

    public synchronized void updateDelayedDroneControl(DroneControl droneControl) {
        mDelayedDroneControl = droneControl;
    }

    @Override
    public synchronized String getFlightControl(DroneControl droneControl,
        GimbalControl gimbalControl, long surfaceTimeStamp) {
        Log.d(TAG, "In getFlightControl");
        // This is computed from the last updateDroneState, under the same lock as the rest of the
        // method, so the marker matches the state used for control.
        mNearestFreeGeo = mNearestFreeLocal == null ? null : mGeoCol.convertToGeo(mNearestFreeLocal);
        mCollisionPointGeo = null;
        mInputControlEndpointGeo = null;
        mOutputControlEndpointGeo = null;
        String jsonOutput = null;

        // Without drone state or GPS, roll and pitch are forced to zero instead of passed through.
        // Nothing else in droneControl is changed.
        if (mDroneState == null) {
            droneControl.roll = 0f;
            droneControl.pitch = 0f;
            Log.d(TAG, "No drone state, returning zero controls");
        } else if (mDronePosGeo == null) {
            droneControl.roll = 0f;
            droneControl.pitch = 0f;
            Log.d(TAG, "No GPS, returning zero controls");
        } else {
            // Do Mixpanel event tracking
            if (mInOccupiedRegion) {
                if (!mInOccupiedMixpanelSent) {
                    new Event(mContext.getString(R.string.event_geofence_hit)).send();
                    mInOccupiedMixpanelSent = true;
                }
            } else {
                mInOccupiedMixpanelSent = false;
            }

            if (droneControl.horizontalMode ==
                    DJIFlightControllerDataType.DJIVirtualStickRollPitchControlMode.Velocity) {
                jsonOutput = getFlightControlVelocity(droneControl, surfaceTimeStamp);
            } else {
                jsonOutput = getFlightControlAngle(droneControl, surfaceTimeStamp);
            }
            Log.i(TAG, "Final roll: " + String.format("%.2f", droneControl.roll) +
                " pitch: " + String.format("%.2f", droneControl.pitch));
        }

        return jsonOutput;
    }


    // Get world vector from body-world vector (x is right, y is forward)
    private PointF convertBodyToWorld(PointF bodyVector, float yaw) {
        // This is a standard 2D rotation by yaw degrees. Example: at yaw 90, body (0,1) becomes
        // world (-1,0).
        double yawRad = Math.toRadians(yaw);
        float cosYaw = (float)Math.cos(yawRad);
        float sinYaw = (float)Math.sin(yawRad);
        float worldVectorX = bodyVector.x * cosYaw - bodyVector.y * sinYaw;
        float worldVectorY = bodyVector.x * sinYaw + bodyVector.y * cosYaw;
        return new PointF(worldVectorX, worldVectorY);
    }

    // Get body vector from world-body vector (x is right, y is forward)
    private PointF convertWorldToBody(PointF worldVector, float yaw) {
        // The inverse rotation is the same rotation with the yaw negated.
        return convertBodyToWorld(worldVector, -yaw);
    }

    private PointF computeWorldHorizontalVelocityEstimate(DroneControl droneControl) {
        // Compute world velocity - We only use the horizontal plane.
        // This is the difference of the world horizontal velocity from DJI and the oldest control.
        PointF worldHorizontalVelocityDiff = new PointF(mDroneState.getVelocityX(), mDroneState.getVelocityY());
        // The delayed command is subtracted only when it was a velocity command. An angle-mode or
        // absent delayed command leaves the full measured velocity as the difference.
        if (mDelayedDroneControl != null && mDelayedDroneControl.horizontalMode ==
                DJIFlightControllerDataType.DJIVirtualStickRollPitchControlMode.Velocity) {
            // If delayed control input is present and velocity type, then subtract out the
            // velocity we expect to see from DJI's estimate
            PointF worldHorizontalVelocityFromDelayedControl = convertBodyToWorld(
                new PointF(mDelayedDroneControl.roll, mDelayedDroneControl.pitch),
            (float)mDroneState.getAttitude().yaw);
            // Subtract the delayed control velocity from the DJI world velocity
            worldHorizontalVelocityDiff.x -= worldHorizontalVelocityFromDelayedControl.x;
            worldHorizontalVelocityDiff.y -= worldHorizontalVelocityFromDelayedControl.y;
        }

        // Combine with the velocity from the current control
        PointF worldHorizontalVelocityFromControl = convertBodyToWorld(
            new PointF(droneControl.roll, droneControl.pitch), (float)mDroneState.getAttitude().yaw);
        // Result is current control plus the drift term, where drift is measured velocity minus
        // the delayed control's expected velocity. Example: measured 2 m/s, delayed command 1.5,
        // new command 1 gives 1 + (2 - 1.5) = 1.5 along that axis.
        return new PointF(worldHorizontalVelocityFromControl.x + worldHorizontalVelocityDiff.x,
            worldHorizontalVelocityFromControl.y + worldHorizontalVelocityDiff.y);
    }

    private String getFlightControlVelocity(DroneControl droneControl, long surfaceTimeStamp) {
        PointF worldHorizontalVelocity = computeWorldHorizontalVelocityEstimate(droneControl);
        PointF bodyVelocity = new PointF(0f,0f);
        PointF collisionPoint = null;

        // Predicted end position along the input control
        PointF inputControlEndPoint;

        if (mDronePosLocal == null) {
            Log.d(TAG, "Empty collision map, not modifying controls");
            bodyVelocity.x = droneControl.roll;
            bodyVelocity.y = droneControl.pitch;
            // Without local coordinates the prediction starts at the origin and is then offset
            // from the GPS position in geographic space.
            inputControlEndPoint = projectileMotion(new PointF(0,0), worldHorizontalVelocity, new PointF(0,0),
                mPredictHorizonVelocity);
            mInputControlEndpointGeo = Utility.sphericalOffset(mDronePosGeo, inputControlEndPoint);
            mOutputControlEndpointGeo = mInputControlEndpointGeo;
        } else {
            PointF outputControlEndPoint;

            Log.d(TAG, "Local coords valid, computing output");
            if (mInOccupiedRegion) {
                // If we are in the occupied region, then we want to define an "escape vector"
                // that is in the direction of the nearest free point. Then filter the velocity
                // along the escape vector, and leave the component perpindicular to the escape
                // vector the same as the user input. If there is no escape vector available
                // because the drone is trapped in an occupied region, then use an intermediate
                // free point to bring it back into free space.
                inputControlEndPoint = projectileMotion(mDronePosLocal, worldHorizontalVelocity,
                    new PointF(0,0), mEscapeHorizonVelocity);

                if (mNearestFreeLocal != null) {
                    // Define the "escape" vector that points from the drone to the nearest
                    // free point. This unit vector of this vector is the direction of the horizontal
                    // velocity that should be allowed, but its magnitude is not used.
                    PointF escapeVector = new PointF(mNearestFreeLocal.x - mDronePosLocal.x,
                        mNearestFreeLocal.y - mDronePosLocal.y);
                    float escapeVectorLength = escapeVector.length();
                    // The nearest free point is assumed to differ from the drone position. A zero
                    // length here would give NaN in escapeDir and in the velocities derived from
                    // it.
                    PointF escapeDir = new PointF(escapeVector.x/escapeVectorLength,
                        escapeVector.y/escapeVectorLength);

                    // Compute the magnitude of the velocity along the escape direction
                    float horizontalVelAlongEscape =
                        worldHorizontalVelocity.x*escapeDir.x + worldHorizontalVelocity.y*escapeDir.y;

                    PointF projectedVel = new PointF(
                        escapeDir.x*horizontalVelAlongEscape, escapeDir.y*horizontalVelAlongEscape);

                    // Check if an escape is posssible with the input control and no advance warning
                    PointF inputControlEscapeEndPoint = null;
                    boolean inputControlEscapeGood = false;
                    // The escape check runs only when the input has a positive component toward
                    // free space. Input that points away from the free point, or across it, always
                    // falls through to the nearest-free override.
                    if (horizontalVelAlongEscape > 0) {
                        inputControlEscapeEndPoint = projectileMotion(mDronePosLocal,
                            projectedVel, new PointF(0,0), mEscapeHorizonVelocity);
                        if (!mGeoCol.inOccupiedRegion(inputControlEscapeEndPoint)) {
                            inputControlEscapeGood = true;
                        }
                    }

                    if (inputControlEscapeGood) {
                        Log.i(TAG, "Input control escape good");
                        bodyVelocity = convertWorldToBody(projectedVel, (float)mDroneState.getAttitude().yaw);
                        outputControlEndPoint = inputControlEscapeEndPoint;
                    } else {
                        // Input control is bad, override with nearest free
                        Log.i(TAG, "Input control escape bad, compute override with nearest free " +
                            mNearestFreeLocal.x + ", " + mNearestFreeLocal.y);
                        outputControlEndPoint = mNearestFreeLocal;
                        bodyVelocity = computeBodyVelToTarget(mDronePosLocal,
                            (float)mDroneState.getAttitude().yaw, mNearestFreeLocal, mEscapeHorizonVelocity);
                    }
                } else {
                    // In the occupied region and unable to find a path back to free space because
                    // the drone is trapped

                    // Send a toast telling the user that something is wrong
                    Log.e(TAG, "Stuck in occupied region!!!");
                    outputControlEndPoint = mDronePosLocal;
                    bodyVelocity.set(0, 0);

                    // The stuck toast is shown once while stuck and is re-armed when the drone is
                    // outside walls. It is posted because this method runs off the main thread.
                    if (!mHaveShownStuckToast) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.showToast("Drone stuck inside wall.\n" +
                                    "Disable walls and fly drone manually.", Toast.LENGTH_LONG);
                            }
                        });
                        mHaveShownStuckToast = true;
                    }
                }
            } else {
                // Define the line from the drone position to the predicted location
                mHaveShownStuckToast = false;
                inputControlEndPoint = projectileMotion(mDronePosLocal, worldHorizontalVelocity,
                    new PointF(0,0), mPredictHorizonVelocity);

                // If it collides with anything, then get the input control to move it
                // to the collision point
                collisionPoint = mGeoCol.testForCollision(mDronePosLocal, inputControlEndPoint);

                if (collisionPoint != null) {
                    // The input control is colliding with something and should be set to the
                    // velocity that will move it to the point at which it hits the wall in
                    // prediction horizon seconds.
                    Log.i(TAG, "Collision point found");
                    outputControlEndPoint = collisionPoint;
                    mCollisionPointGeo = mGeoCol.convertToGeo(collisionPoint);
                    bodyVelocity = computeBodyVelToTarget(mDronePosLocal,
                        (float)mDroneState.getAttitude().yaw, collisionPoint, mPredictHorizonVelocity);
                } else {
                    // Collision free
                    Log.i(TAG, "Input control is collision free, not modifying roll and pitch");
                    outputControlEndPoint = inputControlEndPoint;
                    bodyVelocity.x = droneControl.roll;
                    bodyVelocity.y = droneControl.pitch;
                }
            }

            mInputControlEndpointGeo = mGeoCol.convertToGeo(inputControlEndPoint);
            mOutputControlEndpointGeo = mGeoCol.convertToGeo(outputControlEndPoint);
        }

        // Bound roll and pitch to max range
        bodyVelocity.x = Utility.bound(bodyVelocity.x, MAX_CONTROL_VELOCITY);
        bodyVelocity.y = Utility.bound(bodyVelocity.y, MAX_CONTROL_VELOCITY);

        // Logging
        if (mEnableLogging) {
            String logString =  String.format("%d, %s, %s, %s, %s, %s, %s, %s, %s, %.1f, %.1f," +
                " %.1f, %.1f, %.1f", surfaceTimeStamp, "Vel",
                getPointFString(mDronePosLocal,"x"),
                getPointFString(mDronePosLocal,"y"),
                mInOccupiedRegion ? "Y" : "N",
                getPointFString(collisionPoint,"x"),
                getPointFString(collisionPoint,"y"),
                getPointFString(mNearestFreeLocal,"x"),
                getPointFString(mNearestFreeLocal,"y"),
                mDroneState.getAttitude().yaw,
                droneControl.roll, droneControl.pitch,
                bodyVelocity.x, bodyVelocity.y);
            mLogger.appendLog(GEOFENCE_LOG_NAME, logString, false);
        }

        // Write the bounded roll and pitch values to the DroneControl object
        droneControl.roll = bodyVelocity.x;
        droneControl.pitch = bodyVelocity.y;
        // Results are written into droneControl. The returned JSON string is always null here.
        return null;
    }

    private String getFlightControlAngle(DroneControl droneControl, long surfaceTimeStamp) {
        // Compute world velocity from DJI's estimate. We only use the horizontal plane.
        PointF worldHorizontalVelocity = new PointF(mDroneState.getVelocityX(), mDroneState.getVelocityY());
        // Compute horizontal acceleration - already in world coordinates
        PointF worldHorizontalAccel = mGeoCol.getWorldHorizontalAccel(droneControl.roll, droneControl.pitch,
            (float)mDroneState.getAttitude().yaw);

        PointF rollAndPitch = new PointF(0f,0f);
        PointF collisionPoint = null;
        PointF inputControlEndPoint;

        // Null local coordinates indicate that the object does not have an initialized
        // collision map yet, so no roll and pitch modification is necessary.
        if (mDronePosLocal == null) {
            Log.d(TAG, "Empty collision map, not modifying controls");
            rollAndPitch.x = droneControl.roll;
            rollAndPitch.y = droneControl.pitch;
            // The prediction starts at the origin and is offset from the GPS position, because no
            // local frame exists yet.
            inputControlEndPoint = projectileMotion(new PointF(0,0), worldHorizontalVelocity,
                worldHorizontalAccel, mPredictHorizonAngle);
            mInputControlEndpointGeo = Utility.sphericalOffset(mDronePosGeo, inputControlEndPoint);
            mOutputControlEndpointGeo = mInputControlEndpointGeo;
        } else {
            PointF outputControlEndPoint;

            // Filter roll and pitch to avoid collisions
            Log.d(TAG, "Local coords valid, computing output");
            if (mInOccupiedRegion) {
                // If we are in the occupied region, then we want to define an "escape vector"
                // that is in the direction of the nearest free point. Then filter the acceleration
                // along the escape vector, and leave the component perpindicular to the escape
                // vector the same as the user input. If there is no escape vector available
                // because the drone is trapped in an occupied region, then use an intermediate
                // free point to bring it back into free space.
                inputControlEndPoint = projectileMotion(mDronePosLocal, worldHorizontalVelocity,
                    worldHorizontalAccel, mEscapeHorizonAngle);

                if (mNearestFreeLocal != null) {
                    // Define the "escape" vector that points from the drone to the nearest
                    // free point. This unit vector of this vector is the direction of the horizontal
                    // acceleration that should be allowed, but its magnitude is not used.
                    PointF escapeVector = new PointF(mNearestFreeLocal.x - mDronePosLocal.x,
                        mNearestFreeLocal.y - mDronePosLocal.y);
                    float escapeVectorLength = escapeVector.length();
                    // Same precondition as in the velocity path: a zero-length escape vector would
                    // make escapeDir NaN.
                    PointF escapeDir = new PointF(escapeVector.x/escapeVectorLength,
                        escapeVector.y/escapeVectorLength);

                    // Compute the magnitude of the acceleration along the escape direction
                    float horizontalAccelAlongEscape =
                        worldHorizontalAccel.x*escapeDir.x + worldHorizontalAccel.y*escapeDir.y;

                    PointF projectedAccel = new PointF(
                        escapeDir.x*horizontalAccelAlongEscape, escapeDir.y*horizontalAccelAlongEscape);

                    // Check if an escape is posssible with the input control and no advance warning
                    PointF inputControlEscapeEndPoint = null;
                    boolean inputControlEscapeGood = false;
                    // Only a positive acceleration component toward the free point is tested.
                    // Otherwise the nearest-free override is used.
                    if (horizontalAccelAlongEscape > 0) {
                        // This prediction keeps the full current velocity but only the
                        // escape-direction part of the acceleration. The velocity path instead
                        // projects the velocity itself.
                        inputControlEscapeEndPoint = projectileMotion(mDronePosLocal,
                            worldHorizontalVelocity, projectedAccel, mEscapeHorizonAngle);
                        if (!mGeoCol.inOccupiedRegion(inputControlEscapeEndPoint)) {
                            inputControlEscapeGood = true;
                        }
                    }

                    if (inputControlEscapeGood) {
                        Log.i(TAG, "Input control escape good");
                        rollAndPitch = mGeoCol.getRollPitch(projectedAccel, (float)mDroneState.getAttitude().yaw);;
                        outputControlEndPoint = inputControlEscapeEndPoint;
                    } else {
                        // Input control is bad, override with nearest free
                        Log.i(TAG, "Input control escape bad, compute override with nearest free " +
                            mNearestFreeLocal.x + ", " + mNearestFreeLocal.y);
                        outputControlEndPoint = mNearestFreeLocal;
                        rollAndPitch = computeRollPitchToTarget(mDronePosLocal, worldHorizontalVelocity,
                            (float)mDroneState.getAttitude().yaw, mNearestFreeLocal, mEscapeHorizonAngle);;
                    }
                } else {
                    // In the occupied region and unable to find a path back to free space because
                    // the drone is trapped

                    // Send a toast telling the user that something is wrong
                    Log.e(TAG, "Stuck in occupied region!!!");
                    outputControlEndPoint = mDronePosLocal;
                    rollAndPitch.set(0f, 0f);

                    if (!mHaveShownStuckToast) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.showToast("Drone stuck inside wall.\n" +
                                    "Disable walls and fly drone manually.", Toast.LENGTH_LONG);
                            }
                        });
                        mHaveShownStuckToast = true;
                    }
                }
            } else {
                // Define the line from the drone position to the predicted location
                mHaveShownStuckToast = false;
                inputControlEndPoint = projectileMotion(mDronePosLocal, worldHorizontalVelocity,
                    worldHorizontalAccel, mPredictHorizonAngle);

                // If it collides with anything, then get the input control to move it
                // to the collision point
                collisionPoint = mGeoCol.testForCollision(mDronePosLocal, inputControlEndPoint);

                if (collisionPoint != null) {
                    // The input control is colliding with something and should be overridden to
                    // hit the wall in prediction horizon seconds.
                    Log.i(TAG, "Collision point found");
                    outputControlEndPoint = collisionPoint;
                    mCollisionPointGeo = mGeoCol.convertToGeo(collisionPoint);
                    rollAndPitch = computeRollPitchToTarget(mDronePosLocal, worldHorizontalVelocity,
                        (float)mDroneState.getAttitude().yaw, collisionPoint, mPredictHorizonAngle);

                    // If roll and pitch are below the minimum control angle and coasting with zero
                    // input would not collide, raise them to the minimum control angle
                    if (Math.abs(rollAndPitch.x) < MIN_CONTROL_ANGLE && Math.abs(rollAndPitch.y) < MIN_CONTROL_ANGLE) {
                        PointF zeroInputEndPoint = projectileMotion(mDronePosLocal, worldHorizontalVelocity,
                            new PointF(0,0), mZeroHorizonAngle);
                        if (mGeoCol.testForCollision(mDronePosLocal, zeroInputEndPoint) == null) {
                            rollAndPitch.x = Math.signum(rollAndPitch.x)*MIN_CONTROL_ANGLE;
                            rollAndPitch.y = Math.signum(rollAndPitch.y)*MIN_CONTROL_ANGLE;
                        }
                    }
                } else {
                    // Collision free
                    Log.i(TAG, "Input control is collision free, not modifying roll and pitch");
                    outputControlEndPoint = inputControlEndPoint;
                    rollAndPitch.x = droneControl.roll;
                    rollAndPitch.y = droneControl.pitch;
                }
            }

            mInputControlEndpointGeo = mGeoCol.convertToGeo(inputControlEndPoint);
            mOutputControlEndpointGeo = mGeoCol.convertToGeo(outputControlEndPoint);
        }

        // Bound roll and pitch to max range
        rollAndPitch.x = Utility.bound(rollAndPitch.x, MAX_CONTROL_ANGLE);
        rollAndPitch.y = Utility.bound(rollAndPitch.y, MAX_CONTROL_ANGLE);

        // Logging
        if (mEnableLogging) {
            String logString =  String.format("%d, %s, %s, %s, %s, %s, %s, %s, %s, %.1f, %.1f," +
                " %.1f, %.1f, %.1f", surfaceTimeStamp, "Ang",
                getPointFString(mDronePosLocal,"x"),
                getPointFString(mDronePosLocal,"y"),
                mInOccupiedRegion ? "Y" : "N",
                getPointFString(collisionPoint,"x"),
                getPointFString(collisionPoint,"y"),
                getPointFString(mNearestFreeLocal,"x"),
                getPointFString(mNearestFreeLocal,"y"),
                mDroneState.getAttitude().yaw,
                droneControl.roll, droneControl.pitch,
                rollAndPitch.x, rollAndPitch.y);
            mLogger.appendLog(GEOFENCE_LOG_NAME, logString, false);
        }

        // Write the bounded roll and pitch values to the DroneControl object
        droneControl.roll = rollAndPitch.x;
        droneControl.pitch = rollAndPitch.y;
        return null;
    }

    private String getPointFString(PointF point, String component) {
        String string;
        if (point == null) {
            string = "null";
        } else {
            if (component.equals("x")) {
                string = String.format("%.1f", point.x);
            } else {
                string = String.format("%.1f", point.y);
            }
        }
        return string;
    }

    // Assumes constant acceleration motion
    private PointF projectileMotion(PointF pos, PointF vel, PointF acc, float t) {
        // Constant acceleration kinematics. Example: pos 0, v 2, a 1, t 3 gives 0 + 6 + 4.5 =
        // 10.5.
        float endX = pos.x + vel.x*t + acc.x*0.5f*(t*t);
        float endY = pos.y + vel.y*t + acc.y*0.5f*(t*t);
        return new PointF(endX, endY);
    }

    private PointF computeRollPitchToTarget(PointF pos, PointF vel, float yaw, PointF targetPos, float t) {
        float deltaX = targetPos.x - pos.x;
        float deltaY = targetPos.y - pos.y;
        // This solves pos + v*t + a*t^2/2 = target for a, so the constant acceleration lands on
        // the target at time t. Example: delta 10 m, v 2 m/s, t 3 s gives a = 2*(10 - 6)/9 ≈ 0.89
        // m/s^2.
        float accelX = 2*(deltaX - vel.x*t)/(t*t);
        float accelY = 2*(deltaY - vel.y*t)/(t*t);
        return mGeoCol.getRollPitch(new PointF(accelX, accelY), yaw);
    }

    private PointF computeBodyVelToTarget(PointF pos, float yaw, PointF targetPos, float t) {
        float deltaX = targetPos.x - pos.x;
        float deltaY = targetPos.y - pos.y;
        // This is the constant velocity that covers delta in t seconds. Example: 6 m over 2 s
        // gives 3 m/s. A horizon of zero divides by zero, so the escape and predict horizon
        // preferences must stay positive.
        float velX = deltaX/t;
        float velY = deltaY/t;
        return convertWorldToBody(new PointF(velX,velY), yaw);
    }

    public void save() {
        mGeoCol.save();
    }

    @Override
    public synchronized void onUpdateMarkers() {
        mOutputControlLineMarker = Utility.setLineMarker(mGoogleMap, mOutputControlLineMarker,
            mDronePosGeo, mOutputControlEndpointGeo, OUTPUT_CONTROL_LINE_COLOR,
            OUTPUT_CONTROL_LINE_WIDTH, OUTPUT_CONTROL_LINE_Z_INDEX);

        mInputControlLineMarker = Utility.setLineMarker(mGoogleMap, mInputControlLineMarker,
            mDronePosGeo, mInputControlEndpointGeo, INPUT_CONTROL_LINE_COLOR,
            INPUT_CONTROL_LINE_WIDTH, INPUT_CONTROL_LINE_Z_INDEX);

        mCollisionMarker = Utility.setCircleMarker(mGoogleMap, mCollisionMarker,
            mCollisionPointGeo, COLLISION_MARKER_RADIUS, COLLISION_MARKER_COLOR,
            0f, COLLISION_MARKER_Z_INDEX);

        mNearestFreeMarker = Utility.setCircleMarker(mGoogleMap, mNearestFreeMarker,
            mNearestFreeGeo, NEAREST_FREE_MARKER_RADIUS, NEAREST_FREE_MARKER_COLOR,
            NEAREST_FREE_MARKER_LINE_WIDTH, NEAREST_FREE_MARKER_Z_INDEX);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (mCurrentMapProjection == null) {
            Log.e(TAG, "Got touch event, but current map projection is null!");
        } else if (event.getPointerCount() > 1) {
            Log.e(TAG, "Got touch event with multiple pointers, cancelling any line");
            if (mUserDrawnLine != null) {
                mUserDrawnLine.remove();
                mUserDrawnLine = null;
            }
        } else if (mInsertingLine) {
            Log.e(TAG, "Got touch event while inserting a previous line, ignoring");
        } else {
            int touchX = Math.round(event.getX());
            int touchY = Math.round(event.getY());
            Log.i(TAG, "Touch : " + touchX + ", " + touchY);
            LatLng touchedLatLng = mCurrentMapProjection.fromScreenLocation(new Point((int) touchX, (int) touchY));
            Log.i(TAG, "Touched lat: " + touchedLatLng.latitude + ", lng: " + touchedLatLng.longitude);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Mouse button down
                    if (mUserDrawnLine != null) {
                        insertUserDrawnLine();
                    }
                    mUserDrawnLine = new WorldPolyline(mGoogleMap, mCurrentMapProjection, touchedLatLng,
                        mWallThickness, USER_DRAWN_LINE_COLOR, USER_DRAWN_LINE_Z_INDEX);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Mouse button up
                    if (mUserDrawnLine != null) {
                        insertUserDrawnLine();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mUserDrawnLine != null) {
                        mUserDrawnLine.addPoint(touchedLatLng);
                    }
                    break;
            }
        }
    }

    // Insert the last user drawn line into the collision map. This will insert the line asychronously
    // and then remove the line only after it has been inserted.
    private void insertUserDrawnLine() {
        // The line is captured locally because mUserDrawnLine is cleared below, before the delayed
        // or asynchronous removal runs.
        final WorldPolyline userLine = mUserDrawnLine;

        // Check if we are close to the drone
        boolean checkForTooClose = mDronePosGeo != null && mIsActive && mDroneState.isFlying();
        boolean abortBecauseTooClose = checkForTooClose &&
            isPolylineTooClose(mUserDrawnLine.getPolyline(), mDronePosGeo, mWallThickness);
        // Check if we are outside the bounds imposed by the fog of war layer
        boolean abortBecauseOutside = mFogOfWar.isPolylineOutside(mUserDrawnLine.getPolyline());
        boolean abort = abortBecauseTooClose || abortBecauseOutside;

        if (abort) {
            String error;
            if (abortBecauseTooClose) {
                error = "Last wall too close to flying drone!";
            } else {
                error = "Exceeded walled area limits!";
            }
            ToastManager.showToast(error, Toast.LENGTH_SHORT);
            mUserDrawnLine.animateToColor(USER_DRAWN_LINE_ABORT_COLOR, 200, false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    userLine.remove();
                }
            }, 500);
        } else {
            final double[] line = Utility.getPolylineAsDoubleArray2D(mUserDrawnLine.getPolyline());
            final LatLng target = mGoogleMap.getCameraPosition().target;

            // This flag blocks new touches until the background insert finishes. It is reset on
            // the main thread.
            mInsertingLine = true;
            mUserDrawnLine.animateToColor(USER_DRAWN_LINE_INSERTING_COLOR, 250, true);
            // Insert the line in a separate thread since GeoCol.insertGeoPolyline() involves
            // NDK calls that can take a long time.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mGeoCol.insertGeoPolyline(target, line, mWallThickness);
                    // The cache clear runs after the insert so the new tiles include the wall.
                    clearTileCache();

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mInsertingLine = false;
                            // Editing may have finished during the insert, leaving the fog layer
                            // null.
                            if (mFogOfWar != null) {
                                mFogOfWar.updateAfterLineInsertion();
                            }
                            userLine.remove();
                        }
                    });
                }
            }).start();
        }

        mUserDrawnLine = null;
    }

    @Override
    public void onProjectionChange(Projection projection) {
        mCurrentMapProjection = projection;

        if (mUserDrawnLine != null) {
            mUserDrawnLine.updatePolylineWidth(mCurrentMapProjection);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Pass this camera change event along to the FogOfWar object so it can update the
        // fog appearance
        mFogOfWar.updateAfterCameraChange(cameraPosition);
    }

    private boolean isPolylineTooClose(Polyline polyline, LatLng target, float thickness) {
        List<LatLng> points = polyline.getPoints();
        boolean intersectionFound = false;

        // Compute degrees per meter at target (offset of 1 m north and 1 m east)
        LatLng resolutionCheck = SphericalUtil.computeOffset(target, Math.sqrt(2), 45);
        LatLng resolution = new LatLng(resolutionCheck.latitude - target.latitude,
            resolutionCheck.longitude - target.longitude);

        // Check each segment's distance from the target
        for (int i = 1; i < points.size(); i++) {
            double distance = distanceFromLine(points.get(i-1), points.get(i), target, resolution);
            // A segment closer than one wall thickness (meters) to the drone aborts the line. A
            // polyline with fewer than two points is never too close.
            if (distance < thickness) {
                intersectionFound = true;
                break;
            }
        }

        return intersectionFound;
    }

    // Shortest distance from a point to a line segment. Lat/lng differences are scaled by the
    // given resolution into planar units, because lat/lngs are NOT a uniform coordinate system.
    private double distanceFromLine(LatLng line0, LatLng line1, LatLng pt, LatLng resolution) {
        // Convert Geo coordinates to planar coordinates
        // Get differences
        double pointX = pt.longitude;
        double pointY = pt.latitude;
        double x0 = line0.longitude;
        double y0 = line0.latitude;
        double x1 = line1.longitude;
        double y1 = line1.latitude;

        double lineDiffX = x1 - x0;
        double lineDiffY = y1 - y0;
        // Dividing by degrees-per-meter converts the differences to meters, so distance and
        // thickness share units.
        double lineDiffXUnits = lineDiffX/resolution.longitude;
        double lineDiffYUnits = lineDiffY/resolution.latitude;
        double lineLength2 = lineDiffXUnits*lineDiffXUnits + lineDiffYUnits*lineDiffYUnits;

        double distance;

        // First check if it is a point
        if (lineLength2 < 0.01) {
            // Distance is from the point to the line point
            double diffX = (x0 - pointX)/resolution.longitude;
            double diffY = (y0 - pointY)/resolution.latitude;
            distance = Math.sqrt(diffX*diffX + diffY*diffY);
        } else {
            // Find the projection parameter for the projection onto the line and clamp
            // it to the range [0, 1], i.e. the bounds of the line
            double pointDiffXUnits = (x0 - pointX)/resolution.longitude;
            double pointDiffYUnits = (y0 - pointY)/resolution.latitude;
            // tParam is the projection of the point onto the segment, where 0 is line0 and 1 is
            // line1. Clamping it keeps the nearest point on the segment.
            double tParam = -(pointDiffXUnits*lineDiffXUnits + pointDiffYUnits*lineDiffYUnits) / lineLength2;
            double xClosest, yClosest;

            if (tParam <= 0) {
                xClosest = x0;
                yClosest = y0;
            } else if (tParam >= 1) {
                xClosest = x1;
                yClosest = y1;
            } else {
                xClosest = x0 + tParam*lineDiffX;
                yClosest = y0 + tParam*lineDiffY;
            }

            // Compute distance from closest point on line segment to point
            double diffX = (xClosest - pointX)/resolution.longitude;
            double diffY = (yClosest - pointY)/resolution.latitude;
            distance =  Math.sqrt(diffX*diffX + diffY*diffY);
        }

        return distance;
    }

    @Override
    public void onStartEdit() {
        // A new fog layer is built for every edit session. onFinishEdit removes it and commits the
        // changes.
        mIsEditing = true;
        mFogOfWar = new FogOfWar(mGoogleMap, mGeoCol, FOG_OF_WAR_COLOR, FOG_OF_WAR_Z_INDEX);
        new Event(mContext.getString(R.string.event_geofence_drawing_started)).send();
    }

    @Override
    public void onFinishEdit() {
        mFogOfWar.remove();
        mFogOfWar = null;
        mGeoCol.commitChanges();
        mIsEditing = false;
    }

    private void clearTileCache() {
        if (mTileOverlay != null) {
            // Execute this clear action in the ui thread, so make it asynchronous. If you don't
            // then the layer might not update when it should.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This locks the same monitor as control updates, so the tile clear does not
                    // interleave with synchronized state changes.
                    synchronized (Geofence.this) {
                        mTileOverlay.clearTileCache();
                    }
                }
            });
        }
    }
}
