/*
 * Sets up the Inspire 1 gimbal's constraints and its reset and movement completion testers.
 */
package dji.sdk.Gimbal;

import dji.sdk.Gimbal.DJIGimbal.DJIGimbalConstraints;

public class Inspire1Gimbal extends Gimbal {
    public static final String MODEL_NAME = "DJIInspire1Gimbal";

    public Inspire1Gimbal() {
        this.constraints = new DJIGimbalConstraints(true, true, true, 30.0f, -90.0f, 15.0f, -15.0f, -180.0f, 180.0f);
        this.resetTester = new ResetGimbalTester(this, null, 3000, "RESET_GIMBAL");
        // The timeout is the control-angle completion time in whole seconds plus 2000 ms; for
        // example, 2.5 is truncated to 2, giving 4000 ms.
        this.movementTester = new MovementTester(this, null, (((int) getCompletionTimeForControlAngleAction()) * 1000) + 2000, "GIMBAL_MOVEMENT");
    }
}
