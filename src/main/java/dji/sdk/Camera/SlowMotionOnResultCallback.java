/*
 * Passes the result of enabling slow motion straight to the caller's callback unchanged;
 * setVideoResolutionAndFrameRate requests it when it gets 1920x1080 at 120 fps.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIError;

class SlowMotionOnResultCallback implements DJICompletionCallback {
	private final DJICompletionCallback callback;
	final X3Camera camera;

	SlowMotionOnResultCallback(X3Camera camera, DJICompletionCallback callback) {
		this.camera = camera;
		this.callback = callback;
	}

	@Override
	public void onResult(DJIError error) {
		CallbackDispatcher.postCompletion(callback, error);
	}
}
