package dji.sdk.Camera;

import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJICameraError;

/**
 * After the format command succeeds, it posts the record-mode step.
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
		// The record-mode step reports the result of the whole chain.
		camera.mainHandler.post(next);
	}
}
