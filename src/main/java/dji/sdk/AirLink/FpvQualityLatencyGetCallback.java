/*
 * Completes an FPV quality/latency query on a Lightbridge2AirLink. On success it reads the
 * transmission mode from the DataDm385GetParams singleton and maps it through
 * LBAirLinkFPVVideoQualityLatency.find. Failures are mapped through DJIAirLinkError.
 */
package dji.sdk.AirLink;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataDm385GetParams;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

class FpvQualityLatencyGetCallback implements DataCallback {
    final Lightbridge2AirLink owner;
    private final DJIBaseComponent.DJICompletionCallbackWith callback;

    FpvQualityLatencyGetCallback(Lightbridge2AirLink owner, DJIBaseComponent.DJICompletionCallbackWith callback) {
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
            // obj is ignored here too; the value comes from the singleton as it stands when this
            // success handler runs.
            CallbackDispatcher.postWithSuccess(this.callback, DJILBAirLink.LBAirLinkFPVVideoQualityLatency.find(DataDm385GetParams.getInstance().getTransmissionMode()));
        }

    }
}
