/*
 * Last step of every photo capture chain: turns the capture command's outcome into the caller's
 * completion. It posts null on success or the camera error mapped from the command error on
 * failure, and stays silent when no callback was given.
 */
package dji.sdk.Camera;

import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJICameraError;

class ShootPhotoCallback implements CommandCallback {
	private final DJICompletionCallback callback;
	final ShootPhotoTask task;

	ShootPhotoCallback(ShootPhotoTask task,
			DJICompletionCallback callback) {
		this.task = task;
		this.callback = callback;
	}

	@Override
	public void onFailure(CommandError error) {
		if (callback != null) {
			CallbackDispatcher.postCompletion(callback, DJICameraError.getDJIError(error));
		}
	}

	@Override
	public void onSuccess(Object data) {
		if (callback != null)
			CallbackDispatcher.postCompletion(callback,null);

	}
}
