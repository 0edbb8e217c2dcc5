/*
 * Final step of the slow-motion enable chain, so this callback speaks for the whole chain. It
 * reports the record-mode command's outcome to the caller: null on success and the camera error
 * mapped from the command error on failure.
 */
package dji.sdk.Camera;

import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJICameraError;

class EnableSlowMotionCallback implements CommandCallback {
	private final DJICompletionCallback callback;
	final EnableSlowMotionTask task;

	EnableSlowMotionCallback(EnableSlowMotionTask task, DJICompletionCallback callback) {
		this.task = task;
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
