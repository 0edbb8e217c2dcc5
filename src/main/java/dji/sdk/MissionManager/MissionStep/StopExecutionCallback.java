/*
 * Last link in the follow-me chain: it reports the stop result, null on success, as the step's
 * completion, reaching the step through StartExecutionCallback and PrepareCallback.
 */
package dji.sdk.MissionManager.MissionStep;

import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class StopExecutionCallback implements DJIBaseComponent.DJICompletionCallback {
    final StartExecutionCallback startCallback;

    StopExecutionCallback(StartExecutionCallback startCallback) {
        this.startCallback = startCallback;
    }

    @Override
    public void onResult(DJIError e) {
        startCallback.prepareCallback.step.stepComplete(e);
    }
}
