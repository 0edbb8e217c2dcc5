/*
 * Judges a gimbal reset complete from the pitch in the latest DataGimbalGetPushParams push, not
 * from any Phantom3Gimbal field.
 */
package dji.sdk.Gimbal;

import dji.midware.data.model.P3.DataGimbalGetPushParams;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.util.CompletionTester;

class Phantom3ResetTester extends CompletionTester {
    final Phantom3Gimbal gimbal;

    Phantom3ResetTester(Phantom3Gimbal gimbal, DJICompletionCallback callback, int millisTimeout, String description) {
        super(callback, millisTimeout, description);
        this.gimbal = gimbal;
    }

    @Override
    public boolean Verify() {
        // Passes when the absolute pushed pitch is below 2; for example, a pitch of -1 passes and
        // 3 fails.
        return (Math.abs(DataGimbalGetPushParams.getInstance().getPitch()) < 2 && Math.abs(DataGimbalGetPushParams.getInstance().getPitch()) > -2) ? true : Math.abs(DataGimbalGetPushParams.getInstance().getPitch()) < -88 && Math.abs(DataGimbalGetPushParams.getInstance().getPitch()) > -91;
    }
}
