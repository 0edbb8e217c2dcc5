/*
 * Finishes a data-rate read. On success, the MCS value now held by the DataOsdGetPushConfig
 * singleton is mapped to an LBAirLinkDataRate with find and posted. On failure the CommandError is
 * posted as a DJIAirLinkError.
 */
package dji.sdk.AirLink;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

class GetDataRateCallback implements CommandCallback {

    final LightbridgeAirLinkImpl airLink;
    private final DJIBaseComponent.DJICompletionCallbackWith callbackWith;

    GetDataRateCallback(LightbridgeAirLinkImpl airLink, DJIBaseComponent.DJICompletionCallbackWith callbackWith) {
        this.airLink = airLink;
        this.callbackWith = callbackWith;
    }

    @Override
    public void onFailure(CommandError error) {
        // getDataRate starts the command even when the callback is null, so both handlers guard
        // here and discard the outcome in that case.
        if (this.callbackWith != null) {
            CallbackDispatcher.postWithFailure(callbackWith,DJIAirLinkError.getDJIError(error));
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (callbackWith != null) {
            CallbackDispatcher.postWithSuccess(callbackWith, DJILBAirLink.LBAirLinkDataRate.find(DataOsdGetPushConfig.getInstance().getMcs()));
        }
    }
}
