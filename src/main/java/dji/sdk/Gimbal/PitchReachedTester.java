/*
 * Decides whether the pitch asked for by the gimbal's last request has been reached. It compares
 * that request against Phantom3Gimbal.currentAttitude. In relative mode it stores the starting
 * pitch and a pending flag on the gimbal, so repeated Verify calls for one command share that
 * state.
 */
package dji.sdk.Gimbal;

import dji.midware.data.model.P3.DataGimbalGetPushParams;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.util.CompletionTester;

import java.util.List;

class PitchReachedTester
        extends CompletionTester {
    final Phantom3Gimbal gimbal;

    PitchReachedTester(Phantom3Gimbal gimbal, DJIBaseComponent.DJICompletionCallback callback, int limit, String label) {
        super(callback, limit, label);
        this.gimbal = gimbal;
    }

    @Override
    public boolean Verify() {
        // params: index 0 is the angle, index 1 is the mode flag (1.0 compares against the absolute pitch)
        List params = (List) this.gimbal.lastRequest.mParams;
        boolean reached;
        if (((Float) params.get(1)).equals(Float.valueOf(1.0F))) {
            // Absolute mode counts as reached within 3 of the target. For example, a target of
            // -45.0 and a pitch of -43.5 differ by 1.5, so it is reached.
            if (Math.abs(((Float) params.get(0)).floatValue() - Phantom3Gimbal.currentAttitude.pitch) < 3.0F) {
                reached = true;
            } else {
                reached = false;
            }
        } else {
            // Only the first check of a relative move records the starting pitch. The flag stops
            // later checks from moving that reference point.
            if (!this.gimbal.resetPending) {
                this.gimbal.angleOffset = Phantom3Gimbal.currentAttitude.pitch;
                this.gimbal.resetPending = true;
            }
            // The move is done once the pitch has moved more than the requested amount minus 2, in
            // either direction. For example, a request of 20 from a start of 0 is reached once the
            // pitch passes 18 or -18.
            if (Math.abs(this.gimbal.angleOffset - Phantom3Gimbal.currentAttitude.pitch) > ((Float) params.get(0)).floatValue() - 2.0F) {
                this.gimbal.resetPending = false;
                reached = true;
            } else if (((Math.abs(DataGimbalGetPushParams.getInstance().getPitch()) < 2) && (Math.abs(DataGimbalGetPushParams.getInstance().getPitch()) > -2)) || ((DataGimbalGetPushParams.getInstance().getPitch() < -88) && (DataGimbalGetPushParams.getInstance().getPitch() > -91))) {
                this.gimbal.resetPending = false;
                reached = true;
            } else {
                reached = false;
            }
        }
        return reached;
    }
}
