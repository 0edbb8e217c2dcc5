/*
 * Completion callback for the gimbal rotation in DJIGimbalAttitudeStep. It only logs success or
 * the error description under the step's tag and does not affect the step's result, which the step
 * reports itself.
 */
package dji.sdk.MissionManager.MissionStep;

import dji.log.DJILogHelper;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class GimbalAttitudeCallback implements DJIBaseComponent.DJICompletionCallback {
    final DJIGimbalAttitudeStep step;

    GimbalAttitudeCallback(DJIGimbalAttitudeStep step) {
        this.step = step;
    }

    @Override
    public void onResult(DJIError djiError) {
        DJILogHelper.getInstance()
                .LOGD("DJISetGimbalAttitudeStep",
                        "gimbal rotating step: " + (djiError == null ? "Success" : djiError.getDescription()),
                        true, true);

    }
}
