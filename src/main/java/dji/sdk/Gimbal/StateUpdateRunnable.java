/*
 * Forwards the gimbal's current state and the shared gimbal data to the static state listener when
 * run, doing nothing if none is set.
 */
package dji.sdk.Gimbal;

class StateUpdateRunnable implements Runnable {
    final Gimbal gimbal;

    StateUpdateRunnable(Gimbal gimbal) {
        this.gimbal = gimbal;
    }

    @Override
    public void run() {
        if (Gimbal.stateListener != null) {
            Gimbal.stateListener.onGimbalStateUpdate(this.gimbal.currentState, Gimbal.gimbalData);
        }
    }
}
