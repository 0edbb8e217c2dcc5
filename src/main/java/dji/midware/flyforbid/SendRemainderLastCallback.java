/*
 * Handles the reply to the partial packet holding the size % 5 leftover areas. For 7 areas this is
 * packet 1, and success advances sendIndex to 2 and posts message 1 so the end packet follows;
 * failure clears the check point so the next limit-update event starts over.
 */
package dji.midware.flyforbid;

import dji.log.DJILogHelper;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;

class SendRemainderLastCallback implements CommandCallback {
    final FlyForbidManager manager;
    private final int index;

    SendRemainderLastCallback(FlyForbidManager flyForbidManager, int i) {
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
