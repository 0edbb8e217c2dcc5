/*
 * Handles the reply to the end packet of a transfer whose area count is a multiple of five.
 * Success only logs, which ends the chain, and failure clears the manager's check point so the
 * next limit-update event queries again and restarts the transfer.
 */
package dji.midware.flyforbid;

import dji.log.DJILogHelper;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;

class SendEvenEndCallback implements CommandCallback {
    final FlyForbidManager manager;
    private final int index;

    SendEvenEndCallback(FlyForbidManager flyForbidManager, int i) {
        this.manager = flyForbidManager;
        this.index = i;
    }

    @Override
    public void onSuccess(Object model) {
        DJILogHelper.getInstance().LOGE("FlyforbidInteractWithFlightController", "sendFlyForbidDataToMc end (size % 5 == 0),index=" + this.index);
    }

    @Override
    public void onFailure(CommandError error) {
        this.manager.checkLatitude = -1.0d;
        this.manager.checkLongitude = -1.0d;
        DJILogHelper.getInstance().LOGE("FlyforbidInteractWithFlightController", "sendFlyForbidDataToMc end fail (size % 5 == 0),index=" + this.index);
    }
}
