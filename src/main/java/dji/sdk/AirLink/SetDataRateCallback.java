/*
 * Reports the outcome of a data-rate (MCS) write started by setDataRate. A DataOsdSetConfig
 * failure is converted to a DJIAirLinkError and posted, a success posts a null error, and with a
 * null callback the outcome is dropped.
 */
package dji.sdk.AirLink;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

class SetDataRateCallback implements CommandCallback {

    final LightbridgeAirLinkImpl airLink;
    private final DJIBaseComponent.DJICompletionCallback callback;

    SetDataRateCallback(LightbridgeAirLinkImpl airLink, DJIBaseComponent.DJICompletionCallback callback) {
        this.airLink = airLink;
        this.callback = callback;
    }

    @Override
    public void onFailure(CommandError error) {
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, DJIAirLinkError.getDJIError(error));
        }
    }

    @Override
    public void onSuccess(Object result) {
        // A success carries no payload, so the new rate has to be read back with getDataRate.
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, null);
        }
    }
}
