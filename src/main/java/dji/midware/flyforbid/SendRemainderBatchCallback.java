/*
 * Handles the reply to a full five-area packet when the area count is not a multiple of five.
 * Success advances sendIndex and posts message 1 so the manager sends the next packet, which may
 * be the partial one, and failure clears the check point so the next limit-update event starts
 * over.
 */
package dji.midware.flyforbid;

import dji.log.DJILogHelper;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;

class SendRemainderBatchCallback implements CommandCallback {
    final FlyForbidManager manager;
    private final int index;

    SendRemainderBatchCallback(FlyForbidManager flyForbidManager, int i) {
        this.manager = flyForbidManager;
        this.index = i;
    }

    @Override
    public void onSuccess(Object model) {
        DJILogHelper.getInstance().LOGE("FlyforbidInteractWithFlightController", "sendFlyForbidDataToMc success (size % 5 not 0),index=" + this.index);
        FlyForbidManager flyForbidManager = this.manager;
        flyForbidManager.sendIndex++;
        this.manager.handler.sendMessage(this.manager.handler.obtainMessage(1, null));
    }

    @Override
    public void onFailure(CommandError error) {
        this.manager.checkLatitude = -1.0d;
        this.manager.checkLongitude = -1.0d;
        DJILogHelper.getInstance().LOGE("FlyforbidInteractWithFlightController", "sendFlyForbidDataToMc fail (size % 5 not 0),index=" + this.index);
    }
}
