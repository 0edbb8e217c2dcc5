/*
 * Smooths the horizontal velocity commands left in `DroneControl` by the other controllers using a
 * first-order low-pass filter. It keeps one filtered value per axis across calls. It resets those
 * values whenever the horizontal mode is not velocity, and passes the first sample after a reset
 * through unchanged.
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
 * This controller filters output velocities from other controllers using a first-order low-pass
 * filter.
 */
public class VelocityFilterController implements ControllerInterface {
    /**
     * Null means no history yet. The next velocity command then seeds the filter directly instead
     * of blending from stale values.
     */
    private Float mVelocityX;
    private Float mVelocityY;
    private float mControlPeriod = 1 / 30f;
    private float mFilterTimeConstant = 0.5f;
    /**
     * Matches the formula in `updatePreferences` for the defaults: (1/30)/(0.5+1/30) = 0.0625.
     */
    private float mAlpha = 0.0625f;

    public VelocityFilterController() {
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
        mControlPeriod = 1.0f / Integer.valueOf(
                sharedPreferences.getString(applicationContext.getString(R.string.pref_key_controller_rate), "30")
        );
        mFilterTimeConstant = Float.valueOf(
                sharedPreferences.getString(applicationContext.getString(R.string.pref_key_velocity_filter_time_constant), "0.5")
        );
        // Larger time constants give a smaller alpha and heavier smoothing. For example, 10 Hz
        // with 0.5 s gives 0.1/0.6 ≈ 0.167.
        mAlpha = mControlPeriod / (mFilterTimeConstant + mControlPeriod);
    }

    @Override
    public void updateGimbalAttitude(DJIGimbal.DJIGimbalAttitude gimbal, long updateTime) {
    }

    @Override
    public void updateDroneState(DJIFlightControllerDataType.DJIFlightControllerCurrentState state, long updateTime) {}

    @Override
    public void updateRemoteController(DJIRemoteController.DJIRCHardwareState remoteState, long updateTime) {}

    @Override
    public void updateTrackerTargetRoi(RectF targetRoi) {}

    @Override
    public void updateTrackerTrackedRoi(RectF trackedRoi, long timestamp) {}

    @Override
    public synchronized String getFlightControl(DroneControl droneControl, GimbalControl gimbalControl, final long updateTime) {
        // Outside velocity mode, the roll and pitch values are not velocities, so the filter
        // history is dropped and the commands pass through.
        if (droneControl.horizontalMode != DJIFlightControllerDataType.DJIVirtualStickRollPitchControlMode.Velocity) {
            mVelocityX = null;
            mVelocityY = null;
        } else {
            if (mVelocityX == null) {
                mVelocityX = droneControl.roll;
            } else {
                // Each step moves alpha of the way toward the new command. With alpha 0.0625,
                // going from 0 to 1 gives 0.0625, then about 0.121.
                float newGsVelX = (1 - mAlpha) * mVelocityX + mAlpha * droneControl.roll;
                mVelocityX = Utility.bound(newGsVelX, ControlRange.PITCH_ROLL_VELOCITY.getMin(), ControlRange.PITCH_ROLL_VELOCITY.getMax());
            }
            if (mVelocityY == null) {
                mVelocityY = droneControl.pitch;
            } else {
                float newGsVelY = (1 - mAlpha) * mVelocityY + mAlpha * droneControl.pitch;
                mVelocityY = Utility.bound(newGsVelY, ControlRange.PITCH_ROLL_VELOCITY.getMin(), ControlRange.PITCH_ROLL_VELOCITY.getMax());
            }
            // The filtered values replace the commands that the upstream controllers wrote.
            droneControl.roll = mVelocityX;
            droneControl.pitch = mVelocityY;
        }
        return null;
    }
}
