/*
 * Turns a completed request into a secondary video format for the caller. On success it reads the
 * SDI format code from the shared DataDm368GetGParams instance and posts it through
 * CallbackDispatcher. On failure it posts the mapped air-link error.
 */
package dji.sdk.AirLink;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ErrorCode;
import dji.midware.data.model.P3.DataDm368GetGParams;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

class SdiFormatGetCallback implements DataCallback {

    final Lightbridge2AirLink airLink;
    private final DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkSecondaryVideoFormat> callback;

    SdiFormatGetCallback(Lightbridge2AirLink airLink,
                         DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkSecondaryVideoFormat> callback) {
        this.airLink = airLink;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object model) {
        // The format code comes from the same shared parameter instance the picture-in-picture
        // callback reads, then is mapped by LBAirLinkSecondaryVideoFormat.find.
        CallbackDispatcher.postWithSuccess(this.callback,
                DJILBAirLink.LBAirLinkSecondaryVideoFormat.find(DataDm368GetGParams.getInstance().getSDIFormat()));
    }

    @Override
    public void onFailure(ErrorCode error) {
        CallbackDispatcher.postWithFailure(this.callback, DJIAirLinkError.getDJIError(error));
    }
}
