/*
 * Reports the outcome of the record-mode command that turns slow motion off. It posts null on
 * success or the camera error mapped from the command error on failure, and a null caller callback
 * makes both outcomes silent.
 */
package dji.sdk.Camera;

import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJICameraError;

class DisableSlowMotionCallback implements CommandCallback {
	private final DJICompletionCallback callback;
	final X3Camera camera;

	DisableSlowMotionCallback(X3Camera camera, DJICompletionCallback callback) {
		this.camera = camera;
		this.callback = callback;
	}

	@Override
	public void onFailure(CommandError error) {
		if (callback != null)
			CallbackDispatcher.postCompletion(callback, DJICameraError.getDJIError(error));
	}

	@Override
	public void onSuccess(Object data) {
		if (callback != null)
			CallbackDispatcher.postCompletion(callback, null);
	}
}
