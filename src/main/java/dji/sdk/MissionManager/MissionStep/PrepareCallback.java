/*
 * Second link in the follow-me chain. After prepareMission succeeds it starts execution with a
 * StartExecutionCallback that holds this object; otherwise it completes the step with the
 * preparation error.
 */
package dji.sdk.MissionManager.MissionStep;

import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class PrepareCallback implements DJIBaseComponent.DJICompletionCallback {
    final DJIFollowmeMissionStep step;

    PrepareCallback(DJIFollowmeMissionStep step) {
        this.step = step;
    }

    @Override
    public void onResult(DJIError e) {
        if (e == null) {
            // StartExecutionCallback reaches the step and its mission manager through this
            // callback's step field.
            step.mMissionManager.startMissionExecution(new StartExecutionCallback(this));
        } else {
            step.stepComplete(e);
        }
    }
}
