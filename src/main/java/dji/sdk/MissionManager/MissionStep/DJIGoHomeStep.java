/*
 * Sends the aircraft home as a mission step and judges completion from flight telemetry. run asks
 * the flight controller to go home, and GoHomeCallback then creates mCompletionCDL and blocks on
 * it. Meanwhile onEventBackgroundThread receives DataOsdGetPushCommon events from the EventBus and
 * watches for the flight mode to leave AutoLanding while a custom mission is executing. It then
 * completes the step with success or MISSION_RESULT_FAILED, depending on groundOrSky, and counts
 * the latch down to release the waiting callback.
 */
package dji.sdk.MissionManager.MissionStep;

import de.greenrobot.event.EventBus;

import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.sdk.FlightController.DJIFlightController;
import dji.sdk.FlightController.DJIFlightControllerDataType;
import dji.sdk.MissionManager.DJIMissionManager;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJIMissionManagerError;
import dji.sdk.util.Util;

import java.util.concurrent.CountDownLatch;

public class DJIGoHomeStep extends DJIMissionStep {

    private static final String TAG = "DJIGoHomeStep";
    /**
     * Created by GoHomeCallback once goHome succeeds; counted down here when the landing outcome
     * is known.
     */
    CountDownLatch mCompletionCDL;
    private DJIFlightController mFlightController;
    /**
     * Flight mode from the previous telemetry event, compared with the new one to detect the move
     * out of AutoLanding.
     */
    private DJIFlightControllerDataType.DJIFlightControllerFlightMode mCurFCState;

    public DJIGoHomeStep(DJIBaseComponent.DJICompletionCallback aMissionStepCompletionCallback) {

        super(aMissionStepCompletionCallback);
        // Registering in the constructor means events arrive from creation onward, before run is
        // called.
        EventBus.getDefault().register(this);
    }

    @Override
    public void run() {

        DJIBaseProduct product = DJISDKManager.getInstance().getDJIProduct();
        if (product == null) {
            stepComplete(DJIMissionManagerError.COMMON_DISCONNECTED);
            return;
        }

        if (!(product instanceof DJIAircraft)) {
            stepComplete(DJIMissionManagerError.COMMON_DISCONNECTED);
            return;
        }

        DJIAircraft djiAircraft = (DJIAircraft) product;
        mFlightController = djiAircraft.getFlightController();
        mFlightController.goHome(new GoHomeCallback(this));
    }

    /**
     * The EventBus calls this on a background thread for each posted DataOsdGetPushCommon.
     */
    public void onEventBackgroundThread(DataOsdGetPushCommon mPushNaviVisionData) {

        DJIFlightControllerDataType.DJIFlightControllerFlightMode flyState = DJIFlightControllerDataType.DJIFlightControllerFlightMode.find(mPushNaviVisionData.getFlycState().value());
        if (flyState != DJIFlightControllerDataType.DJIFlightControllerFlightMode.AutoLanding
                && DJIMissionManager.getInstance().mIsCustomMissionExecuting) {

            // Only a change from AutoLanding to another mode counts. If groundOrSky() is not 2 the
            // step succeeds; if it is 2 the step fails.
            if (mCurFCState != null
                    && mCurFCState == DJIFlightControllerDataType.DJIFlightControllerFlightMode.AutoLanding
                    && mPushNaviVisionData.groundOrSky() != 2) {
                stepComplete(null);
                Util.cdlCountDown(mCompletionCDL);

            } else if (mCurFCState != null
                    && mCurFCState == DJIFlightControllerDataType.DJIFlightControllerFlightMode.AutoLanding
                    && mPushNaviVisionData.groundOrSky() == 2) {

                stepComplete(DJIMissionManagerError.MISSION_RESULT_FAILED);
                Util.cdlCountDown(mCompletionCDL);
            }
        }

        // Updated after the checks so the next event compares against this one; it is updated even
        // when no custom mission is executing.
        mCurFCState = flyState;
    }

    @Override
    public void onCancel(DJIBaseComponent.DJICompletionCallback djiCommonCallbacks) {

    }

    @Override
    public void onResume(DJIBaseComponent.DJICompletionCallback djiCompletionCallback) {

    }

    @Override
    public void onPause(DJIBaseComponent.DJICompletionCallback djiCompletionCallback) {

    }
}
