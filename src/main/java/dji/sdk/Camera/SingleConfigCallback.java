/*
 * Handles the single time-params command in an interval shot. On success it posts the capture task
 * on the camera's main handler; on failure it reports the mapped error and the chain stops there.
 */
package dji.sdk.Camera;

import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJICameraError;

/**
 * Moves on to capture only on success, whether or not a callback was given.
 */
class SingleConfigCallback implements CommandCallback {
	private final DJICompletionCallback callback;
	private final Runnable next;
	final SingleConfigTask task;

	SingleConfigCallback(SingleConfigTask task, DJICompletionCallback callback,
			Runnable next) {
		this.task = task;
		this.callback = callback;
		this.next = next;
	}

	@Override
	public void onFailure(CommandError error) {
		if (callback != null) {
			CallbackDispatcher.postCompletion(callback, DJICameraError.getDJIError(error));
		}
	}

	@Override
	public void onSuccess(Object data) {
		// No success result is posted here; the capture step's callback reports for the whole
		// chain.
		if (next != null)
			task.camera.mainHandler.post(next);
	}
}
