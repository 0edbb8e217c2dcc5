/*
 * Handles the reply to a shutter speed read. It takes the value and reciprocal flag from the
 * shared shutter speed data singleton, inverts the value when the flag is set, and posts the
 * matching shutter speed setting or the converted command error.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataCameraGetShutterSpeed;
import dji.sdk.Camera.DJICameraSettingsDef.CameraShutterSpeed;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJICameraError;

class ShutterSpeedGetCallback implements DataCallback {
    final CameraBase owner;
    private final DJICompletionCallbackWith<CameraShutterSpeed> callback;

    ShutterSpeedGetCallback(CameraBase owner, DJICompletionCallbackWith<CameraShutterSpeed> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object model) {
        boolean isReciprocal = DataCameraGetShutterSpeed.getInstance().isReciprocal();
        float shutterSpeed = DataCameraGetShutterSpeed.getInstance().getValue();
        // When the reply is marked reciprocal, the stored number is a denominator. For example,
        // 250 becomes 1/250 = 0.004 before lookup, and 0 would become float Infinity.
        if (isReciprocal) {
            shutterSpeed = 1.0f / shutterSpeed;
        }
        CameraShutterSpeed camerashutterSpeed = CameraShutterSpeed.find(shutterSpeed);
        // The exact value, not the rounded constant, is written into the `shutterSpeed` field of
        // the constant `find` returned. Because enum constants are shared, later readers of that
        // constant see this value.
        camerashutterSpeed.shutterSpeed = shutterSpeed;
        CallbackDispatcher.postWithSuccess(this.callback, camerashutterSpeed);
    }

    @Override
    public void onFailure(CommandError error) {
        CallbackDispatcher.postWithFailure(this.callback, DJICameraError.getDJIError(error));
    }
}
