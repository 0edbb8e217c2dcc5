/*
 * Second step of enabling slow motion, run on the main thread after the video-format command
 * succeeds; it sets record mode 2 with zero remaining arguments and hands the outcome to
 * EnableSlowMotionCallback.
 */
package dji.sdk.Camera;

import dji.midware.data.model.P3.DataCameraSetVideoRecordMode;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

class EnableSlowMotionTask implements Runnable {
	private final DJICompletionCallback callback;
	final X3Camera camera;

	EnableSlowMotionTask(X3Camera camera, DJICompletionCallback callback) {
		this.camera = camera;
		this.callback = callback;
	}

	@Override
	public void run() {
		DataCameraSetVideoRecordMode camera = new DataCameraSetVideoRecordMode();
		camera.setRecordMode(2, 0, 0);
		camera.start(new EnableSlowMotionCallback(this,callback));
	}
}
