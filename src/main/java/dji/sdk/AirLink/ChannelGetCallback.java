/*
 * Adapts a data request's outcome to a caller's integer completion callback. On success it reads
 * the channel from the shared OSD push-config model, shifts it and posts it through
 * CallbackDispatcher. On failure it maps the midware error code to an air-link error and posts
 * that instead.
 */
package dji.sdk.AirLink;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ErrorCode;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

class ChannelGetCallback implements DataCallback {

    final Lightbridge2AirLink airLink;
    private final DJIBaseComponent.DJICompletionCallbackWith<Integer> callback;

    ChannelGetCallback(Lightbridge2AirLink airLink,
                       DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        this.airLink = airLink;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object model) {
        // the pushed channel value is offset by 13
        CallbackDispatcher.postWithSuccess(this.callback,
                Integer.valueOf(DataOsdGetPushConfig.getInstance().getChannel() - 13));
    }

    @Override
    public void onFailure(ErrorCode error) {
        CallbackDispatcher.postWithFailure(this.callback, DJIAirLinkError.getDJIError(error));
    }
}
