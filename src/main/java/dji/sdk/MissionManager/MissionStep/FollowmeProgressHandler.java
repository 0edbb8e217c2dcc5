/*
 * Progress handler that DJIFollowmeMissionStep passes to prepareMission; it keeps the step but
 * ignores every progress report.
 */
package dji.sdk.MissionManager.MissionStep;

import dji.sdk.MissionManager.DJIMission;

class FollowmeProgressHandler implements DJIMission.DJIMissionProgressHandler {
    final DJIFollowmeMissionStep step;

    FollowmeProgressHandler(DJIFollowmeMissionStep step) {
        this.step = step;
    }


    @Override
    public void onProgress(DJIMission.DJIProgressType djiProgressType, float v) {

    }
}
