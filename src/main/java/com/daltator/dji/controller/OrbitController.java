package com.daltator.dji.controller;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.daltator.dji.tracker.Application;
import com.daltator.dji.tracker.ToastManager;
import com.daltator.dji.tracker.TrackingView;
import com.daltator.dji.tracker.Triangulator;
import com.daltator.dji.tracker.Utility;

import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightControllerCurrentState;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIVirtualStickRollPitchControlMode;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIVirtualStickYawControlMode;
import dji.sdk.Gimbal.DJIGimbal.DJIGimbalAttitude;
import dji.sdk.RemoteController.DJIRemoteController.DJIRCHardwareState;

/**
 * Turns yaw toward a tracked or triangulated target and adds orbit velocity to pitch.
 */
public class OrbitController implements ControllerInterface {

    private static final String TAG = "OrbitController";
    private final Handler mHandler;
    /**
     * Tracker pixels are multiplied by this before triangulator calls and divided after, so both
     * sides must use the same factor.
     */
    private final int mScaleFactor = 3;

    private TrackingView mTrackingView;
    private Triangulator mTriangulator;

    private boolean mIsActive = false;
    private double [] mDroneNED;
    private boolean mTargetAcquired;
    private PointF mTrackerCenter;
    private PointF mRoiCenter;
    private float mOrbitVelocity;
    private LatLng mInitGPS;
    private double[] mTriangulatedLLA;
    private double[] mTriangulatedPoint3;
    private PointF mTriangulatedPoint2;

    private DJIGimbalAttitude mGimbalAttitude = null;
    private Float mAircraftYaw = null;
    private double [] mAngleErrorXY = null;

    public OrbitController(TrackingView trackingView)
    {
        mHandler = new Handler();
        mDroneNED = new double[3];
        mTargetAcquired = false;
        mTrackerCenter = null;
        mRoiCenter = null;
        mOrbitVelocity = 0;
        mTriangulatedLLA = new double[3];
        mTriangulatedPoint3 = new double[3];
        mTriangulatedPoint2 = new PointF(0,0);
        mTrackingView = trackingView;

        try {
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
    public void activate() {
        mIsActive = true;
    }

    @Override
    synchronized public void deactivate() {
        mIsActive = false;
        mTargetAcquired = false;
        // mTriangulator stays null if construction failed, in which case this is skipped.
        if (mTriangulator != null) {
            mTriangulator.stopTriangulation();
        }
        mOrbitVelocity = 0;
        mTrackerCenter = null;
        mAngleErrorXY = null;
        if (Application.getInstance().inDebugMode()) {
            mTrackingView.postInvalidate();
        }

        Log.d(TAG, "Orbit Deactivated");
    }

    @Override
    public void updatePreferences(Context context) {

    }

    synchronized public void updateGimbalAttitude(DJIGimbalAttitude attitude, long ts) {
        mGimbalAttitude = attitude;
    }


    synchronized  public float getOrbitVelocity() {
        return mOrbitVelocity;
    }

    synchronized public void setVelocity(float velocity) {
        mOrbitVelocity = velocity;
    }

    public boolean isTargetAcquired() {
        return mTargetAcquired;
    }

    synchronized public PointF getTargetPixel(){
        return mTriangulatedPoint2;
    }

    synchronized public void updateDroneState(DJIFlightControllerCurrentState flightControllersState, long ts) {

        mAircraftYaw = new Double(flightControllersState.getAttitude().yaw).floatValue();

        if (isActive()) {
            if (!Utility.isDroneGPSLocked(flightControllersState)) {
                Log.d(TAG, "No gps lock");
                return;
            }

            if (mGimbalAttitude == null) {
                Log.d(TAG, "No gimbal attitude");
                return;
            }

            if (mTriangulator == null) {
                Log.d(TAG, "No triangulator");
                return;
            }

            if (mTrackerCenter == null) {
                Log.d(TAG, "No tracker center");
                return;
            }

            // The first fix after activation becomes the NED origin and is never cleared, so later
            // positions stay relative to it.
            if (mInitGPS == null ) {
                mInitGPS = new LatLng(flightControllersState.getAircraftLocation().getLatitude(),
                        flightControllersState.getAircraftLocation().getLongitude());
            }

            mTriangulator.LLA2NED(flightControllersState.getAircraftLocation().getLatitude(),
                    flightControllersState.getAircraftLocation().getLongitude(),
                    flightControllersState.getAircraftLocation().getAltitude(),
                    mInitGPS.latitude, mInitGPS.longitude,
                    mDroneNED);

            // Once acquired, the triangulated 3D point is reprojected into the image from the
            // current drone and gimbal pose.
            if (mTargetAcquired) {
                int[] pt2 = new int[2];
                mTriangulator.project2d(mGimbalAttitude.roll, mGimbalAttitude.pitch, mGimbalAttitude.yaw,
                        mDroneNED[0], mDroneNED[1], mDroneNED[2],
                        mTriangulatedPoint3[0], mTriangulatedPoint3[1], mTriangulatedPoint3[2], pt2);
                // Integer division by mScaleFactor drops the remainder, e.g. 1001 / 3 gives 333.
                mTriangulatedPoint2 = new PointF(pt2[0] / mScaleFactor, pt2[1] / mScaleFactor);
                if (Application.getInstance().inDebugMode()) {
                    mTrackingView.postInvalidate();
                }
            }
        }
    }

    @Override
    public void updateRemoteController(DJIRCHardwareState remoteControllerState, long ts) {

    }

    synchronized
    public void updateTrackerTargetRoi(RectF roi) {
        mRoiCenter = new PointF(roi.centerX(), roi.centerY());
        Log.d(TAG, "Target ROI changed");
    }

    synchronized
    public void updateTrackerTrackedRoi(RectF rect, long ts) {
        // A zero-size box means the tracker lost the target; the center is cleared so drone
        // updates stop early.
        if (rect.width() != 0 && rect.height() != 0) {
            mTrackerCenter = new PointF(rect.centerX(), rect.centerY());
        }
        else {
            Log.d(TAG, "Invalid rectangle");
            mTrackerCenter = null;
        }

        // Cleared first so a stale angle error never survives an early return below.
        mAngleErrorXY = null;

        if (mRoiCenter == null) {
            Log.d(TAG, "No ROI center");
            return;
        }
        else if ((mTargetAcquired == false) && (mTrackerCenter == null)) {
            Log.d(TAG, "Target not yet acquired, and no tracker center");
            return;
        }
        int u2 = (int)(mRoiCenter.x * mScaleFactor);
        int v2 = (int)(mRoiCenter.y * mScaleFactor);

        int u1, v1;
        // Once acquired, the reprojected point replaces the live tracker center as the current
        // target position.
        if (mTargetAcquired) {
            u1 = (int)(mTriangulatedPoint2.x * mScaleFactor);
            v1 = (int)(mTriangulatedPoint2.y * mScaleFactor);
            Log.e("ORBIT","Acquired! Triangulated Point "+mTriangulatedPoint2.toString());
        }
        else {
            u1 = (int)(mTrackerCenter.x * mScaleFactor);
            v1 = (int)(mTrackerCenter.y * mScaleFactor);
        }
        mAngleErrorXY = new double[2];
        // Yields the angular offset between the target point and the ROI center; index 0 is used
        // as the yaw error.
        mTriangulator.pixelToAngle(u1,v1,u2,v2,mAngleErrorXY);
    }

    synchronized
    public String getFlightControl(DroneControl droneControl, GimbalControl gimbalControl, long ts) {
        // Output is only meaningful as a yaw angle plus a horizontal velocity, so other modes are
        // rejected.
        if (droneControl.horizontalMode != DJIVirtualStickRollPitchControlMode.Velocity
            || droneControl.yawMode != DJIVirtualStickYawControlMode.Angle)
        {
            return "OrbitController: Need horizontal velocity mode and yaw angle mode set";
        }

        if (mAircraftYaw == null) {
            Log.d(TAG,"No aircraft yaw");
            return null;
        }

        if (mAngleErrorXY == null) {
            Log.d(TAG, "No angle error xy");
            return null;
        }

        // Yaw becomes an absolute heading: current yaw plus the error, e.g. 0.1 rad (about 5.7
        // degrees) at heading 178 gives about 183.7 before normalization.
        float yaw = (float)Utility.normalizedDegrees(Math.toDegrees(mAngleErrorXY[0]) + mAircraftYaw);
        droneControl.yaw = yaw;

        // Added to whatever pitch a previous controller wrote, so the orbit speed stacks on pilot
        // input.
        droneControl.pitch = droneControl.pitch + mOrbitVelocity;
        return null;
    }
}
