/*
 * Rotates the aircraft's gimbal by a given pitch, roll and yaw as one mission step. run checks for
 * a connected aircraft, sets the gimbal's control-angle completion time from completionTime, and
 * issues the rotation with a GimbalAttitudeCallback that only logs the result. It then blocks the
 * calling thread for two seconds and completes the step with no error, so the step's result does
 * not depend on whether the rotation succeeded.
 */
package dji.sdk.MissionManager.MissionStep;

import dji.log.DJILogHelper;
import dji.sdk.Gimbal.DJIGimbal;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJIMissionManagerError;

public class DJIGimbalAttitudeStep extends DJIMissionStep {

    private static final String TAG = "DJISetGimbalAttitudeStep";
    private DJIGimbal mGimbal;
    private DJIGimbal.DJIGimbalRotateAngleMode mAngleMode;
    private DJIGimbal.DJIGimbalAngleRotation mRoll, mPitch, mYaw;
    /**
     * Public so callers can change it before run; each run passes it to
     * setCompletionTimeForControlAngleAction.
     */
    public double completionTime = 1.0f;

    /**
     * Arguments come in the order pitch, roll, yaw, and the same order is passed to
     * rotateGimbalByAngle.
     */
    public DJIGimbalAttitudeStep(final DJIGimbal.DJIGimbalRotateAngleMode aAngleMode,
                                 final DJIGimbal.DJIGimbalAngleRotation aPitch,
                                 final DJIGimbal.DJIGimbalAngleRotation aRoll, final DJIGimbal.DJIGimbalAngleRotation aYaw,
                                 final DJIBaseComponent.DJICompletionCallback aMissionStepCompletionCallback) {
        super(aMissionStepCompletionCallback);
        mAngleMode = aAngleMode;
        mPitch = aPitch;
        mRoll = aRoll;
        mYaw = aYaw;
    }

    @Override
    public void run() {
        DJILogHelper.getInstance().LOGD(TAG, "Entered gimbal rotating step", true, true);

        DJIBaseProduct product = DJISDKManager.getInstance().getDJIProduct();
        // A null product and a non-aircraft product both end the step with COMMON_DISCONNECTED.
        if (product == null) {
            stepComplete(DJIMissionManagerError.COMMON_DISCONNECTED);
            return;
        }

        if (!(product instanceof DJIAircraft)) {
            stepComplete(DJIMissionManagerError.COMMON_DISCONNECTED);
            return;
        }

        DJILogHelper.getInstance().LOGD(TAG, "ready to rotate gimbal", true, true);
        DJIAircraft djiAircraft = (DJIAircraft) product;
        mGimbal = djiAircraft.getGimbal();

        mGimbal.setCompletionTimeForControlAngleAction(completionTime);

        mGimbal.rotateGimbalByAngle(mAngleMode, mPitch, mRoll, mYaw,
                new GimbalAttitudeCallback(this));

        // The rotation result arrives asynchronously; the fixed 2000 ms wait gives the rotation
        // time to run before the step reports completion, and an interrupt only cuts the wait
        // short.
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        stepComplete(null);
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
