/*
 * Drives YawFilterController one control tick at a time. The helper builds a velocity command,
 * lets the controller filter its yaw in place, and returns the new value. The test checks
 * first-order smoothing of a yaw rate with a gain of 0.0625, and that an angle target wraps the
 * short way round.
 */
package com.daltator.dji.controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dji.sdk.FlightController.DJIFlightControllerDataType.DJIVirtualStickRollPitchControlMode;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIVirtualStickYawControlMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YawFilterControllerTest {
    private static float filter(YawFilterController controller, DJIVirtualStickYawControlMode mode, float yaw) {
        ControllerInterface.DroneControl control =
                new ControllerInterface.DroneControl(DJIVirtualStickRollPitchControlMode.Velocity, mode);
        control.yaw = yaw;
        // getFlightControl returns null here, so the controller's only effect is the rewritten
        // control.yaw.
        assertEquals(null, controller.getFlightControl(control, new ControllerInterface.GimbalControl(), 0));
        return control.yaw;
    }

    @Test
    public void smoothsYawRateStepAndTurnsAngleTheShortWay() {
        YawFilterController controller = new YawFilterController();
        assertEquals(0f, filter(controller, DJIVirtualStickYawControlMode.AngularVelocity, 0f), 0f);
        float first = filter(controller, DJIVirtualStickYawControlMode.AngularVelocity, 30f);
        // The first step goes from 0 toward 30: 0 + 0.0625 * (30 - 0) = 1.875.
        assertEquals(30f * 0.0625f, first, 1e-4f);
        float previous = first;
        for (int i = 0; i < 100; i++) {
            float next = filter(controller, DJIVirtualStickYawControlMode.AngularVelocity, 30f);
            // Each step closes a sixteenth of the remaining gap, so the output rises on every call
            // but never reaches 30. After 101 steps the gap is 30 * (15/16)^101, about 0.04.
            assertTrue(next > previous && next < 30f);
            previous = next;
        }
        assertEquals(30f, previous, 0.1f);

        // A mode change starts over; an angle from 170 to -170 degrees goes through 180.
        assertEquals(170f, filter(controller, DJIVirtualStickYawControlMode.Angle, 170f), 0f);
        // -170 is taken as 190, which is 20 degrees past 170. The step is therefore 170 + 0.0625 *
        // 20 = 171.25, not a swing of -340 degrees times the gain.
        assertEquals(170f + 20f * 0.0625f, filter(controller, DJIVirtualStickYawControlMode.Angle, -170f), 1e-3f);
    }
}
