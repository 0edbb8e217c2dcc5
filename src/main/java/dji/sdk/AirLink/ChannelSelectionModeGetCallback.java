/*
 * Receives the reply to the DataOsdGetPushConfig request started by
 * Lightbridge2AirLink.getChannelSelectionMode and reports the channel selection mode, or the
 * translated air link error, to the caller's completion callback.
 */
package dji.sdk.AirLink;

import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ErrorCode;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;
import dji.internal.callback.CallbackDispatcher;

class ChannelSelectionModeGetCallback implements DataCallback {
    private final DJIBaseComponent.DJICompletionCallbackWith callbackWith;
    final Lightbridge2AirLink airLink;

    ChannelSelectionModeGetCallback(Lightbridge2AirLink lb2AirLink, DJIBaseComponent.DJICompletionCallbackWith completionCallbackWith) {
        this.airLink = lb2AirLink;
        this.callbackWith = completionCallbackWith;
    }

    /**
     * The model argument is ignored and the auto flag is read from the shared DataOsdGetPushConfig
     * instance: true reports Auto and false reports Manual, so Unknown is never produced here.
     */
    @Override
    public void onSuccess(Object model) {
        CallbackDispatcher.postWithSuccess(this.callbackWith, (DataOsdGetPushConfig.getInstance().getIsAuto() ? DJILBAirLink.LBAirLinkChannelSelectionMode.Auto : DJILBAirLink.LBAirLinkChannelSelectionMode.Manual));
    }

    @Override
    public void onFailure(ErrorCode ex) {
        CallbackDispatcher.postWithFailure(this.callbackWith, DJIAirLinkError.getDJIError(ex));
    }
}
