/*
 * Finishes a channel read. Once the push-config command answers, the channel held by the
 * DataOsdGetPushConfig singleton is converted back to the SDK channel number and posted. A failed
 * command is posted as a DJIAirLinkError.
 */
package dji.sdk.AirLink;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

class GetChannelCallback implements CommandCallback {

    final LightbridgeAirLinkImpl airLink;
    private final DJIBaseComponent.DJICompletionCallbackWith callbackWith;

    GetChannelCallback(LightbridgeAirLinkImpl airLink, DJIBaseComponent.DJICompletionCallbackWith callbackWith) {
        this.airLink = airLink;
        this.callbackWith = callbackWith;
    }

    @Override
    public void onFailure(CommandError error) {
        // There is no null check because getChannel builds this object only for a non-null
        // callback.
        CallbackDispatcher.postWithFailure(callbackWith, DJIAirLinkError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object result) {
        // Removes the +13 that setChannel adds, so a device value of 13 reports channel 0 and 21
        // reports channel 8.
        CallbackDispatcher.postWithSuccess(callbackWith, DataOsdGetPushConfig.getInstance().getChannel() - 13);
    }
}
