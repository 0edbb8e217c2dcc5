/*
 * Handles the DataDm368GetGParams reply for Lightbridge2AirLink.getOSDUnit, reporting the OSD
 * measurement unit as an LBAirLinkUnit or passing on the translated air link error on failure.
 */
package dji.sdk.AirLink;

import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ErrorCode;
import dji.midware.data.model.P3.DataDm368GetGParams;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;
import dji.internal.callback.CallbackDispatcher;

class OsdUnitGetCallback implements DataCallback {
    private final DJIBaseComponent.DJICompletionCallbackWith callbackWith;
    final Lightbridge2AirLink airLink;

    OsdUnitGetCallback(Lightbridge2AirLink lb2AirLink, DJIBaseComponent.DJICompletionCallbackWith completionCallbackWith) {
        this.airLink = lb2AirLink;
        this.callbackWith = completionCallbackWith;
    }

    /**
     * The unit flag is read from the shared DataDm368GetGParams instance: true reports Metric and
     * false reports Imperial, so Unknown is never produced here.
     */
    @Override
    public void onSuccess(Object model) {
        CallbackDispatcher.postWithSuccess(this.callbackWith, (DataDm368GetGParams.getInstance().getUnit() ? DJILBAirLink.LBAirLinkUnit.Metric : DJILBAirLink.LBAirLinkUnit.Imperial));
    }

    @Override
    public void onFailure(ErrorCode ex) {
        CallbackDispatcher.postWithFailure(this.callbackWith, DJIAirLinkError.getDJIError(ex));
    }
}
