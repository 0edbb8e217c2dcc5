/*
 * Turns a video-format reply into a resolution and frame-rate pair for a two-parameter callback.
 * On success it reads the ratio and fps codes from the shared DataCameraGetVideoFormat instance
 * and maps each code through its own switch. It posts both values only if both codes were
 * recognised; otherwise it posts CAMERA_PARAMETERS_GET_FAILED. A failed command posts the mapped
 * CommandError instead.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataCameraGetVideoFormat;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWithTwoParam;
import dji.sdk.base.DJICameraError;

class VideoResolutionCallback implements dji.midware.callback.DataCallback {
    final CameraBase owner;
    private final DJICompletionCallbackWithTwoParam callback;

    VideoResolutionCallback(CameraBase owner, DJICompletionCallbackWithTwoParam callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object model) {
        int ratio = DataCameraGetVideoFormat.getInstance().getRatio();
        int fps = DataCameraGetVideoFormat.getInstance().getFps();
        // The flags, not the Unknown defaults, decide success, so one unmapped code fails the
        // whole reply even when the other code is valid.
        boolean ratioFetched = false;
        boolean frameRateFetched = false;
        DJICameraSettingsDef.CameraVideoResolution resolution = DJICameraSettingsDef.CameraVideoResolution.Unknown;
        DJICameraSettingsDef.CameraVideoFrameRate frameRate = DJICameraSettingsDef.CameraVideoFrameRate.Unknown;
        // Only codes 4, 10, 16, 22 and 24 map to a resolution. For example, code 10 gives
        // 1920x1080, while code 5 matches no case and leaves ratioFetched false.
        switch (ratio) {
            case 4:
                resolution = DJICameraSettingsDef.CameraVideoResolution.Resolution_1280x720;
                ratioFetched = true;
                break;
            case 10:
                resolution = DJICameraSettingsDef.CameraVideoResolution.Resolution_1920x1080;
                ratioFetched = true;
                break;
            case 16:
                resolution = DJICameraSettingsDef.CameraVideoResolution.Resolution_3840x2160;
                ratioFetched = true;
                break;
            case 22:
                resolution = DJICameraSettingsDef.CameraVideoResolution.Resolution_4096x2160;
                ratioFetched = true;
                break;
            case 24:
                resolution = DJICameraSettingsDef.CameraVideoResolution.Resolution_2704X1520;
                ratioFetched = true;
                break;
        }
        // Codes 1 through 7 map in order to 24, 25, 30, 48, 50, 60 and 120 fps. A code of 0 or 8
        // matches no case and leaves frameRateFetched false.
        switch (fps) {
            case 1:
                frameRate = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_24fps;
                frameRateFetched = true;
                break;
            case 2:
                frameRate = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_25fps;
                frameRateFetched = true;
                break;
            case 3:
                frameRate = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_30fps;
                frameRateFetched = true;
                break;
            case 4:
                frameRate = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_48fps;
                frameRateFetched = true;
                break;
            case 5:
                frameRate = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_50fps;
                frameRateFetched = true;
                break;
            case 6:
                frameRate = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_60fps;
                frameRateFetched = true;
                break;
            case 7:
                frameRate = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_120fps;
                frameRateFetched = true;
                break;
        }
        // Example: ratio 16 with fps 3 posts 3840x2160 at 30fps, while ratio 16 with fps 0 posts
        // the get-failed error instead.
        if (ratioFetched && frameRateFetched) {
            CallbackDispatcher.postTwoParamSuccess(this.callback, resolution, frameRate);
        } else {
            CallbackDispatcher.postTwoParamFailure(this.callback, DJICameraError.CAMERA_PARAMETERS_GET_FAILED);
        }
    }

    @Override
    public void onFailure(CommandError error) {
        CallbackDispatcher.postTwoParamFailure(this.callback, DJICameraError.getDJIError(error));
    }
}
