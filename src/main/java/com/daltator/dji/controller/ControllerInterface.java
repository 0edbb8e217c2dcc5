package com.daltator.dji.controller;

import android.content.Context;
import android.graphics.RectF;

import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightControllerCurrentState;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIVirtualStickRollPitchControlMode;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIVirtualStickYawControlMode;
import dji.sdk.Gimbal.DJIGimbal.DJIGimbalAngleRotation;
import dji.sdk.Gimbal.DJIGimbal.DJIGimbalAttitude;
import dji.sdk.Gimbal.DJIGimbal.DJIGimbalRotateDirection;
import dji.sdk.RemoteController.DJIRemoteController.DJIRCHardwareState;

public interface ControllerInterface {
    public boolean isActive();
    public void activate();
    public void deactivate();

    /**
     * Both rotations start disabled at zero degrees, so a controller that leaves them alone
     * requests no gimbal motion.
     */
    public static class GimbalControl
    {
        public DJIGimbalAngleRotation pitch = new DJIGimbalAngleRotation(false, 0, DJIGimbalRotateDirection.Clockwise);
        public DJIGimbalAngleRotation yaw = new DJIGimbalAngleRotation(false, 0, DJIGimbalRotateDirection.Clockwise);
    }


    /**
     * The modes decide how roll, pitch and yaw are read; controllers check them before writing
     * values. All axes start at zero.
     */
    public static class DroneControl
    {
        public DroneControl(DJIVirtualStickRollPitchControlMode h, DJIVirtualStickYawControlMode y)
        {
            horizontalMode = h;
            yawMode = y;
        }

        public DJIVirtualStickRollPitchControlMode horizontalMode;
        public DJIVirtualStickYawControlMode yawMode;
        public float roll = 0;
        public float pitch = 0;
        public float yaw = 0;
        public float throttle = 0;

        public long ts = 0;
    }


    public void updatePreferences(Context context);
    public void updateGimbalAttitude(DJIGimbalAttitude attitude, long ts);
    public void updateDroneState(DJIFlightControllerCurrentState flightControllerState, long ts);
    public void updateRemoteController(DJIRCHardwareState remoteControllerState, long ts);

    public void updateTrackerTargetRoi(RectF roi);
    public void updateTrackerTrackedRoi(RectF roi, long ts);

    /**
     * Fills droneControl and gimbalControl in place; the returned string is an error message, or
     * null when there is none.
     */
    public String getFlightControl(DroneControl droneControl, GimbalControl gimbalControl, long ts);
}
