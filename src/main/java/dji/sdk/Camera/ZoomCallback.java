/*
 * Reports the outcome of the zoom command that setDigitalZoomScale starts once its capture-state
 * and range checks pass. It posts null on success, the mapped camera error on failure, and nothing
 * without a callback.
 */
package dji.sdk.Camera;

import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJICameraError;

class ZoomCallback implements CommandCallback {
	private final DJICompletionCallback callback;
	final X3Camera camera;

	ZoomCallback(X3Camera camera, DJICompletionCallback callback) {
		this.camera = camera;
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
