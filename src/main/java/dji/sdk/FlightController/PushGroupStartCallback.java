/*
 * Logs at debug level whether each push-group start command succeeded, with the command error on
 * failure. Nothing is retried or reported back to the manager.
 */
package dji.sdk.FlightController;

import dji.log.DJILogHelper;

class PushGroupStartCallback implements dji.midware.callback.CommandCallback {
    final PushGroupManager manager;

    PushGroupStartCallback(PushGroupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(dji.midware.data.config.P3.CommandError commandError) {
        DJILogHelper.getInstance().LOGD("","start push group 0 fail "+ commandError, false, true);
    }

    @Override
    public void onSuccess(Object o) {
        DJILogHelper.getInstance().LOGD("","start push group 0 success ", false, true);
    }
}
