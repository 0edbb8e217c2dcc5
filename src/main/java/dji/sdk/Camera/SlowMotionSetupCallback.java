package dji.sdk.Camera;

import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJICameraError;

/**
 * After the format command succeeds, it posts the record-mode step. With a null callback that step
 * is never posted.
 */
class SlowMotionSetupCallback implements CommandCallback {
	private final DJICompletionCallback callback;
	private final Runnable next;
	final X3Camera camera;

	SlowMotionSetupCallback(X3Camera camera, DJICompletionCallback callback, Runnable next) {
		this.camera = camera;
		this.callback = callback;
		this.next = next;
	}

	@Override
	public void onFailure(CommandError error) {
		if (callback != null)
			CallbackDispatcher.postCompletion(callback, DJICameraError.getDJIError(error));
	}

	@Override
	public void onSuccess(Object data) {
		if (callback != null) {
			// Success is reported here, before the record-mode step runs, so a later failure
			// reaches the caller as a second completion.
			CallbackDispatcher.postCompletion(callback, null);
			camera.mainHandler.post(next);
		}
	}
}
