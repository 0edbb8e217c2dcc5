/*
 * Third link in the follow-me chain. Once execution starts it sleeps for the step's mStopTime
 * seconds on the callback's thread, then asks the mission manager to stop; a start error completes
 * the step instead.
 */
package dji.sdk.MissionManager.MissionStep;

import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class StartExecutionCallback implements DJIBaseComponent.DJICompletionCallback {
    final PrepareCallback prepareCallback;

    StartExecutionCallback(PrepareCallback prepareCallback) {
        this.prepareCallback = prepareCallback;
    }

    @Override
    public void onResult(DJIError e) {
        if (e == null) {

            try {
                // This is an int multiplication: an mStopTime of 5 sleeps 5000 ms, and zero stops
                // at once.
                Thread.sleep(prepareCallback.step.mStopTime * 1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            prepareCallback.step.mMissionManager
                    .stopMissionExecution(new StopExecutionCallback(this));
        } else {
            prepareCallback.step.stepComplete(e);
        }
    }
}
