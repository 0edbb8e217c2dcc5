/*
 * Completes the DataOsdSetConfig write started by Lightbridge2AirLink.setChannelSelectionMode,
 * reporting success as a null error and failure as the air link error translated from the
 * ErrorCode.
 */
package dji.sdk.AirLink;

import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ErrorCode;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;
import dji.internal.callback.CallbackDispatcher;

class ChannelSelectionSetCallback implements DataCallback {
    private final DJIBaseComponent.DJICompletionCallback callback;
    final Lightbridge2AirLink airLink;

    ChannelSelectionSetCallback(Lightbridge2AirLink lb2AirLink, DJIBaseComponent.DJICompletionCallback completionCallback) {
        this.airLink = lb2AirLink;
        this.callback = completionCallback;
    }

    /**
     * Both outcomes do nothing when no callback was given, so a caller may pass null and simply
     * not hear the result.
     */
    @Override
    public void onSuccess(Object model) {
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, null);
        }
    }

    @Override
    public void onFailure(ErrorCode ex) {
        if (this.callback != null) {
            CallbackDispatcher.postCompletion(this.callback, DJIAirLinkError.getDJIError(ex));
        }
    }
}
