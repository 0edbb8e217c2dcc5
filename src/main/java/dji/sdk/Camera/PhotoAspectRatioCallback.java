/*
 * Turns a successful image-size reply into a photo aspect ratio for the caller, and a failed one
 * into a camera error.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataCameraGetImageSize;
import dji.midware.data.model.P3.DataCameraGetImageSize.RatioType;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJICameraError;

class PhotoAspectRatioCallback implements dji.midware.callback.DataCallback {
    final CameraBase owner;
    private final DJICompletionCallbackWith callback;

    PhotoAspectRatioCallback(CameraBase owner, DJICompletionCallbackWith callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object model) {
        DJICameraSettingsDef.CameraPhotoAspectRatio ratio = DJICameraSettingsDef.CameraPhotoAspectRatio.Unknown;
        // The ratio comes from the shared DataCameraGetImageSize instance, not from model, so it
        // reflects whatever that instance last held.
        RatioType ratioType = DataCameraGetImageSize.getInstance().getRatio();
        // Only 4:3 and 16:9 are mapped. Any other ratio type, or null, leaves Unknown, and Unknown
        // is still posted as success.
        if (ratioType == RatioType.R_4_3) {
            ratio = DJICameraSettingsDef.CameraPhotoAspectRatio.AspectRatio_4_3;
        } else if (ratioType == RatioType.R_16_9) {
            ratio = DJICameraSettingsDef.CameraPhotoAspectRatio.AspectRatio_16_9;
        }
        CallbackDispatcher.postWithSuccess(this.callback, ratio);
    }

    @Override
    public void onFailure(CommandError error) {
        CallbackDispatcher.postWithFailure(this.callback, DJICameraError.getDJIError(error));
    }
}
