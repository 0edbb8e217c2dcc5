package com.daltator.dji.controller;

import android.content.Context;
import android.graphics.RectF;

import com.daltator.dji.tracker.Utility;

import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightControllerCurrentState;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIVirtualStickRollPitchControlMode;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIVirtualStickYawControlMode;
import dji.sdk.Gimbal.DJIGimbal.DJIGimbalAttitude;
import dji.sdk.RemoteController.DJIRemoteController.DJIRCHardwareState;

/**
 * Passes the remote sticks straight through as virtual-stick commands, always active.
 */
public class JoystickController implements ControllerInterface {

    private DJIRCHardwareState mRc;
    private Float mAircraftYaw = null;


    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void activate() {

    }

    @Override
    public void deactivate() {

    }

    @Override
    synchronized public void updatePreferences(Context context) {
    }

    @Override
    public void updateGimbalAttitude(DJIGimbalAttitude attitude, long ts) {

    }

    @Override
    synchronized public void updateDroneState(DJIFlightControllerCurrentState flightControllerState, long ts) {
        // Kept so angle-mode yaw can be set relative to the current heading.
        mAircraftYaw = new Double(flightControllerState.getAttitude().yaw).floatValue();
    }

    @Override
    synchronized public void updateRemoteController(DJIRCHardwareState remoteControllerState, long ts) {

        mRc = remoteControllerState;
    }

    @Override
    public void updateTrackerTargetRoi(RectF roi) {
    }

    @Override
    public void updateTrackerTrackedRoi(RectF roi, long ts) {

    }

    /**
     * Leaves droneControl untouched until a remote state has arrived.
     */
    @Override
    synchronized public String getFlightControl(DroneControl droneControl, GimbalControl gimbalControl, long ts) {
        if (mRc != null) {
            droneControl.throttle = ControlRange.THROTTLE.convertFromJoystick(mRc.leftVertical.value);

            
            // In velocity mode the right vertical stick drives roll and the horizontal stick
            // drives pitch; angle mode swaps them and negates pitch.
            if (droneControl.horizontalMode == DJIVirtualStickRollPitchControlMode.Velocity) {
                float rightVertical = ControlRange.PITCH_ROLL_VELOCITY.convertFromJoystick(mRc.rightVertical.value);
                float rightHorizontal = ControlRange.PITCH_ROLL_VELOCITY.convertFromJoystick(mRc.rightHorizontal.value);
                droneControl.roll = rightVertical;
                droneControl.pitch = rightHorizontal;
            }
            else {
                float rightVertical = ControlRange.PITCH_ROLL_ANGLE.convertFromJoystick(mRc.rightVertical.value);
                float rightHorizontal = ControlRange.PITCH_ROLL_ANGLE.convertFromJoystick(mRc.rightHorizontal.value);
                droneControl.pitch = -rightVertical;
                droneControl.roll = rightHorizontal;
            }

            if (droneControl.yawMode == DJIVirtualStickYawControlMode.AngularVelocity) {
                droneControl.yaw = ControlRange.YAW_RATE.convertFromJoystick(mRc.leftHorizontal.value);
            }
            else if (mAircraftYaw != null) {
                // Stick deflection becomes an offset of up to ±45 degrees from the current
                // heading, e.g. full right at heading 170 gives 215, then normalized.
                float yawAdj = ControlRange.YAW_ANGLE.convertFromJoystick(mRc.leftHorizontal.value);
                droneControl.yaw = (float)Utility.normalizedDegrees(mAircraftYaw + yawAdj);
            }
        }

        return null;
    }
}
