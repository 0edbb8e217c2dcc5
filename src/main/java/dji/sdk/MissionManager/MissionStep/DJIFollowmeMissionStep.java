/*
 * Runs a follow-me mission as one mission step. run checks that an aircraft is connected, then
 * prepares the mission through the aircraft's mission manager. A chain of callbacks,
 * PrepareCallback then StartExecutionCallback then StopExecutionCallback, starts execution, waits
 * mStopTime seconds, stops it and reports the stop result as the step's completion. The callbacks
 * read mMissionManager and mStopTime from this step, so run must set mMissionManager before
 * prepareMission is called.
 */
package dji.sdk.MissionManager.MissionStep;

import dji.sdk.MissionManager.DJIFollowMeMission;
import dji.sdk.MissionManager.DJIMissionManager;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJIMissionManagerError;

public class DJIFollowmeMissionStep extends DJIMissionStep {

    /**
     * Set in run and read by PrepareCallback and StartExecutionCallback; it stays null until run
     * reaches an aircraft.
     */
    DJIMissionManager mMissionManager;
    /**
     * Seconds the mission runs before it is stopped; StartExecutionCallback sleeps mStopTime *
     * 1000 ms, so 30 gives 30000 ms.
     */
    int mStopTime;
    private DJIFollowMeMission mFollowmeMission;

    public DJIFollowmeMissionStep(DJIFollowMeMission followMeMission, int missionTime, DJIBaseComponent.DJICompletionCallback aMissionStepCompletionCallback) {
        super(aMissionStepCompletionCallback);
        mFollowmeMission = followMeMission;
        mStopTime = missionTime;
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

        // A null mission ends the step with no error rather than with a failure.
        if (mFollowmeMission == null) {
            stepComplete(null);
            return;
        }

        mMissionManager = ((DJIAircraft) product).getMissionManager();
        mMissionManager.prepareMission(mFollowmeMission, new FollowmeProgressHandler(this),
                new PrepareCallback(this));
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
