/*
 * Completion tester that counts a gimbal reset as done once the gimbal's pitch is near zero.
 */
package dji.sdk.Gimbal;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.util.CompletionTester;

class ResetGimbalTester extends CompletionTester {
    final Inspire1Gimbal gimbal;

    ResetGimbalTester(Inspire1Gimbal gimbal, DJICompletionCallback callback, int millisTimeout, String description) {
        super(callback, millisTimeout, description);
        this.gimbal = gimbal;
    }

    @Override
    public boolean Verify() {
        // The tolerance is 8 either side, so a pitch of -7.5 passes and 8.0 does not.
        return Math.abs(this.gimbal.getPitchAngle()) < 8.0f;
    }
}
