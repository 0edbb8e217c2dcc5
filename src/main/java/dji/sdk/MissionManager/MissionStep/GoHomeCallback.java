/*
 * Handles the goHome command result for DJIGoHomeStep. On failure it completes the step with
 * MISSION_RESULT_FAILED; on success it creates the step's latch and blocks until
 * onEventBackgroundThread counts it down after landing.
 */
package dji.sdk.MissionManager.MissionStep;

import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIMissionManagerError;

import java.util.concurrent.CountDownLatch;

class GoHomeCallback implements DJIBaseComponent.DJICompletionCallback {
    final DJIGoHomeStep step;

    GoHomeCallback(DJIGoHomeStep step) {
        this.step = step;
    }

    @Override
    public void onResult(DJIError e) {
        if (e == null) {
            step.mCompletionCDL = new CountDownLatch(1);
            try {
                // This blocks the thread that delivered the result until telemetry completes the
                // step; an interrupt ends the wait without completing the step.
                step.mCompletionCDL.await();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        } else {
            step.stepComplete(DJIMissionManagerError.MISSION_RESULT_FAILED);
        }

    }
}
