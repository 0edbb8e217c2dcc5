/*
 * Smooths the yaw in each DroneControl it is handed and writes the smoothed value back into the
 * same object, returning null. The filter coefficient alpha comes from the controller rate and the
 * velocity filter time constant preferences. The filter state persists between calls: mYaw holds
 * the previous output and mYawMode the mode it was computed in. Both methods are synchronized, so
 * a preference update never lands in the middle of a filter step.
 */
package com.daltator.dji.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.preference.PreferenceManager;

import com.daltator.dji.tracker.R;
import com.daltator.dji.tracker.Utility;

import dji.sdk.FlightController.DJIFlightControllerDataType;
import dji.sdk.Gimbal.DJIGimbal;
import dji.sdk.RemoteController.DJIRemoteController;

/**
 * Last in the chain: smooths the yaw command from the other controllers with the same
 * first-order low-pass filter that VelocityFilterController applies to velocities. A yaw angle
 * is filtered along the shorter way round the circle; the filter starts over when the yaw mode
 * changes.
 */
public class YawFilterController implements ControllerInterface {
    /**
     * Null until the first command; this is the filter's previous output.
     */
    private Float mYaw;
    /**
     * A change of mode between calls resets the filter, since angles and rates cannot be blended.
     */
    private DJIFlightControllerDataType.DJIVirtualStickYawControlMode mYawMode;
    /**
     * Same default as VelocityFilterController: a 1/30 s period and 0.5 s time constant.
     */
    private float mAlpha = 0.0625f;

    public YawFilterController() {
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void activate() {}

    @Override
    public void deactivate() {}

    @Override
    public synchronized void updatePreferences(Context applicationContext) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        // The rate is read as a whole number of updates per second; text that is not an integer
        // makes Integer.valueOf throw NumberFormatException.
        float controlPeriod = 1.0f / Integer.valueOf(
                sharedPreferences.getString(applicationContext.getString(R.string.pref_key_controller_rate), "30")
        );
        float filterTimeConstant = Float.valueOf(
                sharedPreferences.getString(applicationContext.getString(R.string.pref_key_velocity_filter_time_constant), "0.5")
        );
        // alpha = T / (tau + T): at 30 Hz with tau 0.5 s this gives (1/30) / (0.5 + 1/30) =
        // 0.0625, and at 20 Hz it gives 0.05 / 0.55, about 0.091.
        mAlpha = controlPeriod / (filterTimeConstant + controlPeriod);
    }

    @Override
    public void updateGimbalAttitude(DJIGimbal.DJIGimbalAttitude gimbal, long updateTime) {}

    @Override
    public void updateDroneState(DJIFlightControllerDataType.DJIFlightControllerCurrentState state, long updateTime) {}

    @Override
    public void updateRemoteController(DJIRemoteController.DJIRCHardwareState remoteState, long updateTime) {}

    @Override
    public void updateTrackerTargetRoi(RectF targetRoi) {}

    @Override
    public void updateTrackerTrackedRoi(RectF trackedRoi, long timestamp) {}

    @Override
    public synchronized String getFlightControl(DroneControl droneControl, GimbalControl gimbalControl, long updateTime) {
        if (mYaw == null || droneControl.yawMode != mYawMode) {
            // The first command in a mode passes through and seeds the filter.
            mYaw = droneControl.yaw;
        } else if (droneControl.yawMode == DJIFlightControllerDataType.DJIVirtualStickYawControlMode.Angle) {
            // The difference is wrapped before being scaled, so with mYaw 170 and a command of
            // -170 the step is +20 rather than -340, and at alpha 0.0625 the output moves to
            // 171.25, then wraps back into range.
            float step = (float) Utility.normalizedDegrees(droneControl.yaw - mYaw);
            mYaw = (float) Utility.normalizedDegrees(mYaw + mAlpha * step);
        } else {
            // Non-angle modes use a plain exponential average: each output moves alpha of the way
            // from the previous output toward the command.
            mYaw = (1 - mAlpha) * mYaw + mAlpha * droneControl.yaw;
        }
        mYawMode = droneControl.yawMode;
        // The result goes back in place, so later readers of droneControl see the smoothed yaw.
        droneControl.yaw = mYaw;
        return null;
    }
}
