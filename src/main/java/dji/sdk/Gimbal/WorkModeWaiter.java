/*
 * Waits until the shared gimbal data reports a requested work mode.
 */
package dji.sdk.Gimbal;

import dji.sdk.Gimbal.DJIGimbal.DJIGimbalWorkMode;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

class WorkModeWaiter extends Gimbal.Waiter {
    final Gimbal gimbal;
    private final DJIGimbalWorkMode mode;

    WorkModeWaiter(Gimbal outer, Gimbal gimbal, DJICompletionCallback callback, DJIGimbalWorkMode mode) {
        // Waiter is an inner class of Gimbal, so it needs an enclosing Gimbal instance, supplied
        // here as outer.
        outer.super(callback);
        this.gimbal = gimbal;
        this.mode = mode;
    }

    @Override
    public boolean check() {
        // Compares by identity against the current mode in the static gimbalData.
        return Gimbal.gimbalData.getWorkMode() == this.mode;
    }
}
