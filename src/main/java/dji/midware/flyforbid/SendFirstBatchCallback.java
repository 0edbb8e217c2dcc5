/*
 * Handles the reply to the single packet that carries all areas when there are five or fewer.
 * Success advances sendIndex to 1 and posts message 1 so the end packet follows, and failure
 * clears the check point so the next limit-update event starts over.
 */
package dji.midware.flyforbid;

import dji.log.DJILogHelper;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;

class SendFirstBatchCallback implements CommandCallback {
    final FlyForbidManager manager;
    /**
     * Used only in the log lines.
     */
    private final int index;

    SendFirstBatchCallback(FlyForbidManager flyForbidManager, int i) {
        this.manager = flyForbidManager;
        this.index = i;
    }

    @Override
    public void onSuccess(Object model) {
        DJILogHelper.getInstance().LOGE("FlyforbidInteractWithFlightController", "sendFlyForbidDataToMc success,index=" + this.index);
        FlyForbidManager flyForbidManager = this.manager;
        flyForbidManager.sendIndex++;
        this.manager.handler.sendMessage(this.manager.handler.obtainMessage(1, null));
    }

    @Override
    public void onFailure(CommandError error) {
        this.manager.checkLatitude = -1.0d;
        this.manager.checkLongitude = -1.0d;
        DJILogHelper.getInstance().LOGE("FlyforbidInteractWithFlightController", "sendFlyForbidDataToMc fail,index=" + this.index);
    }
}
