/*
 * Handles the reply to a white balance read. It builds two results from the shared white balance
 * data singleton, the white balance preset and an integer taken from the received bytes, and posts
 * both to a two-value completion callback, or posts the converted command error.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataCameraGetWhiteBalance;
import dji.sdk.Camera.DJICameraSettingsDef.CameraWhiteBalance;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWithTwoParam;
import dji.sdk.base.DJICameraError;
import dji.sdk.util.BytesUtil;

class WhiteBalanceGetCallback implements DataCallback {
    final CameraBase owner;
    private final DJICompletionCallbackWithTwoParam<CameraWhiteBalance, Integer> callback;

    WhiteBalanceGetCallback(CameraBase owner, DJICompletionCallbackWithTwoParam<CameraWhiteBalance, Integer> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object model) {
        CameraWhiteBalance cameraWhiteBalance = CameraWhiteBalance.find(DataCameraGetWhiteBalance.getInstance().getType().value());
        // The preset comes from the type's value. The second value is element 1 of the received
        // data passed through `BytesUtil.getInt`, so the received data must hold at least two
        // entries or indexing throws ArrayIndexOutOfBoundsException.
        CallbackDispatcher.postTwoParamSuccess(this.callback, cameraWhiteBalance, Integer.valueOf(BytesUtil.getInt(DataCameraGetWhiteBalance.getInstance().getRecData()[1])));
    }

    @Override
    public void onFailure(CommandError error) {
        // The two-value failure post carries only the converted camera error.
        CallbackDispatcher.postTwoParamFailure(this.callback, DJICameraError.getDJIError(error));
    }
}
