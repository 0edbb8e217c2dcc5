/*
 * Configures the Phantom 3 gimbal with pitch-only constraints and its own reset and pitch-reached
 * completion testers.
 */
package dji.sdk.Gimbal;

import dji.sdk.Gimbal.DJIGimbal.DJIGimbalConstraints;

public class Phantom3Gimbal extends Gimbal {
    public static final String MODEL_NAME = "DJIPhantom3Gimbal";
    float angleOffset = 0.0f;
    boolean resetPending = false;

    public Phantom3Gimbal() {
        this.constraints = new DJIGimbalConstraints(true, false, false, 30.0f, -90.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        this.resetTester = new Phantom3ResetTester(this, null, 3000, "RESET_GIMBAL");
        // Allows the control-angle time in whole seconds plus 1000 ms, one second less than
        // Inspire1Gimbal allows.
        this.movementTester = new PitchReachedTester(this, null, (((int) getCompletionTimeForControlAngleAction()) * 1000) + 1000, "GIMBAL_MOVEMENT");
    }
}
