/*
 * Sends the capture command that takes the photo, with the mode chosen in startShootPhoto and
 * fixed params (0, 1), and routes its outcome to ShootPhotoCallback.
 */
package dji.sdk.Camera;

import dji.midware.data.model.P3.DataCameraCapture;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

class ShootPhotoTask implements Runnable {
	private final int[] modeCode;
	private final DJICompletionCallback callback;
	final X3Camera camera;

	ShootPhotoTask(X3Camera camera, int[] modeCode,
			DJICompletionCallback callback) {
		this.camera = camera;
		this.modeCode = modeCode;
		this.callback = callback;
	}

	@Override
	public void run() {
		DataCameraCapture capture = new DataCameraCapture();
		capture.setName("Photo");
		// modeCode is the single-slot array filled by startShootPhoto before posting, so the mode
		// is read at run time.
		capture.setPhotoMode(modeCode[0]);
		capture.setParams(0, 1);
		capture.start(new ShootPhotoCallback(this,callback));
	}
}
