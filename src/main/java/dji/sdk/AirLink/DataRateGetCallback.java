/*
 * Completes a data-rate query on a Lightbridge2AirLink. On success it reads the MCS value from the
 * DataOsdGetPushConfig singleton and maps it through LBAirLinkDataRate.find. On failure it maps
 * the CommandError through DJIAirLinkError.
 */
package dji.sdk.AirLink;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

class DataRateGetCallback implements DataCallback {
    final Lightbridge2AirLink owner;
    private final DJIBaseComponent.DJICompletionCallbackWith callback;

    DataRateGetCallback(Lightbridge2AirLink owner, DJIBaseComponent.DJICompletionCallbackWith callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(CommandError error) {
        if(this.callback != null) {
            CallbackDispatcher.postWithFailure(this.callback, DJIAirLinkError.getDJIError(error));
        }

    }

    @Override
    public void onSuccess(Object obj) {
        if(this.callback != null) {
            // The success argument obj is ignored; the rate is taken from the singleton's current
            // state at the moment the callback runs.
            CallbackDispatcher.postWithSuccess(this.callback, DJILBAirLink.LBAirLinkDataRate.find(DataOsdGetPushConfig.getInstance().getMcs()));
        }

    }
}
