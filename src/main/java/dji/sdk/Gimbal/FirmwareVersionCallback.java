/*
 * Answers a gimbal firmware-version query. On success it formats the version held by the request
 * object passed in; on failure it reports COMMON_UNKNOWN carrying the command error's text.
 */
package dji.sdk.Gimbal;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIError;

class FirmwareVersionCallback implements DataCallback {
    final Gimbal gimbal;
    private final DJICompletionCallbackWith callback;
    private final DataCommonGetVersion version;

    FirmwareVersionCallback(Gimbal gimbal, DataCommonGetVersion version, DJICompletionCallbackWith callback) {
        this.gimbal = gimbal;
        this.version = version;
        this.callback = callback;
    }

    @Override
    public void onFailure(CommandError error) {
        DJIError e = DJIError.COMMON_UNKNOWN;
        e.setDescription(error.toString());
        CallbackDispatcher.postWithFailure(this.callback, e);
    }

    @Override
    public void onSuccess(Object model) {
        String firmVer;
        // The version is read from the DataCommonGetVersion given at construction, not from the
        // model argument, and its parts are joined with dots.
        firmVer = this.version.getFirmVer(".");
        CallbackDispatcher.postWithSuccess(this.callback, firmVer);
    }
}
