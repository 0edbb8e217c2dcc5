/*
 * Finishes a channel-selection-mode read. After the push-config command succeeds, the singleton's
 * auto flag is reported as Auto when true and Manual otherwise, so Unknown is never produced. A
 * failed command is posted as a DJIAirLinkError. Neither handler checks for null because
 * getChannelSelectionMode starts the command only for a non-null callback.
 */
package dji.sdk.AirLink;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

class GetChannelSelectionModeCallback implements CommandCallback {

    final LightbridgeAirLinkImpl airLink;
    private final DJIBaseComponent.DJICompletionCallbackWith callbackWith;

    GetChannelSelectionModeCallback(LightbridgeAirLinkImpl airLink, DJIBaseComponent.DJICompletionCallbackWith callbackWith) {
        this.airLink = airLink;
        this.callbackWith = callbackWith;
    }

    @Override
    public void onFailure(CommandError error) {
        CallbackDispatcher.postWithFailure(callbackWith, DJIAirLinkError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object result) {
        CallbackDispatcher.postWithSuccess(callbackWith, DataOsdGetPushConfig.getInstance().getIsAuto() ? DJILBAirLink.LBAirLinkChannelSelectionMode.Auto : DJILBAirLink.LBAirLinkChannelSelectionMode.Manual);
    }
}
