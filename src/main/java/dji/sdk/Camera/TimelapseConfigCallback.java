/*
 * Handles the time-lapse time-params command. On success it posts the capture task on the main
 * handler through the task's camera reference; on failure it reports the mapped error and ends the
 * chain.
 */
package dji.sdk.Camera;

import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJICameraError;

/**
 * Moves on to the capture step only on success, whether or not a callback was given.
 */
class TimelapseConfigCallback implements CommandCallback {
	private final DJICompletionCallback callback;
	private final Runnable next;
	final TimelapseConfigTask task;

	TimelapseConfigCallback(TimelapseConfigTask task,
			DJICompletionCallback callback, Runnable next) {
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
		// No success result is posted here; the capture callback reports for the whole chain.
		if (next != null)
			task.camera.mainHandler.post(next);
	}
}
