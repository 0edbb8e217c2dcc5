/*
 * Handles the reply to the end packet that follows the one packet used for five or fewer areas.
 * Success only logs and ends the chain, and failure clears the manager's check point so the next
 * limit-update event queries again and starts over.
 */
package dji.midware.flyforbid;

import dji.log.DJILogHelper;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;

class SendSingleEndCallback implements CommandCallback {
    final FlyForbidManager manager;
    private final int index;

    SendSingleEndCallback(FlyForbidManager flyForbidManager, int i) {
        this.manager = flyForbidManager;
        this.index = i;
    }

    @Override
    public void onSuccess(Object model) {
        DJILogHelper.getInstance().LOGE("FlyforbidInteractWithFlightController", "sendFlyForbidDataToMc end success,index=" + this.index);
    }

    @Override
    public void onFailure(CommandError error) {
        this.manager.checkLatitude = -1.0d;
        this.manager.checkLongitude = -1.0d;
        DJILogHelper.getInstance().LOGE("FlyforbidInteractWithFlightController", "sendFlyForbidDataToMc end fail,index=" + this.index);
    }
}
