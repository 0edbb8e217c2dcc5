/*
 * Makes the connected aircraft take off as a mission step. run fails with COMMON_DISCONNECTED when
 * there is no product or it is not an aircraft, and completes at once when the flight status reads
 * 2. Otherwise it calls the flight controller's takeOff and completes from its callback, so run
 * returns before the step ends. Pause, resume and cancel do nothing.
 */
package dji.sdk.MissionManager.MissionStep;

import dji.log.DJILogHelper;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.sdk.FlightController.DJIFlightController;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIMissionManagerError;

public class DJITakeoffStep extends DJIMissionStep {

    private DJIFlightController mFlightController;

    public DJITakeoffStep(DJIBaseComponent.DJICompletionCallback callback) {
        super(callback);
    }

    @Override
    public void onCancel(DJIBaseComponent.DJICompletionCallback callback) {

    }

    @Override
    public void onPause(DJIBaseComponent.DJICompletionCallback callback) {

    }

    @Override
    public void onResume(DJIBaseComponent.DJICompletionCallback callback) {

    }

    @Override
    public void run() {
        DJIBaseProduct product = DJISDKManager.getInstance().getDJIProduct();
        if (product == null) {
            DJILogHelper.getInstance().LOGD("", "Disconnect!!!!!!!", true, true);
            this.stepComplete(DJIMissionManagerError.COMMON_DISCONNECTED);
            return;
        }

        // Same error as a missing product; only the log line tells the two cases apart.
        if (!(product instanceof DJIAircraft)) {
            DJILogHelper.getInstance().LOGD("", "Not an aircraft!!!!!!", true, true);
            this.stepComplete(DJIMissionManagerError.COMMON_DISCONNECTED);
            return;
        }

        // Already in the air: nothing to do
        if (DataOsdGetPushCommon.getInstance().groundOrSky() == 2) {
            this.stepComplete(null);
            return;
        }

        mFlightController = ((DJIAircraft) product).getFlightController();
        // Any takeoff error is replaced by MISSION_RESULT_FAILED, so the flight controller's own
        // error does not reach the step's callback.
        mFlightController.takeOff(new DJIBaseComponent.DJICompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error == null) {
                    stepComplete(null);
                } else {
                    stepComplete(DJIMissionManagerError.MISSION_RESULT_FAILED);
                }
            }
        });
    }

}
