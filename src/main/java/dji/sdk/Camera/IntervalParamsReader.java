/*
 * First step of an interval shot: when shot parameters have already been pushed, copies their
 * time-params count and period into the shared array and posts the next step, the single
 * time-params config, on the main handler; otherwise reports CAMERA_PARAMETERS_GET_FAILED.
 */
package dji.sdk.Camera;

import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJICameraError;
import dji.internal.callback.CallbackDispatcher;

class IntervalParamsReader implements Runnable {
	private final DJICompletionCallback callback;
	private final int[] params;
	private final Runnable next;
	final X3Camera camera;

	IntervalParamsReader(X3Camera camera, DJICompletionCallback callback, int[] params, Runnable next) {
		this.camera = camera;
		this.callback = callback;
		this.params = params;
		this.next = next;
	}

	@Override
	public void run() {
		DataCameraGetPushShotParams camera = DataCameraGetPushShotParams.getInstance();

		if (camera.isGetted()) {
			if (callback != null) {
				DJICameraSettingsDef.CameraPhotoIntervalParam intervalParam = new DJICameraSettingsDef.CameraPhotoIntervalParam();
				int count = camera.getTimeParamsNum();
				int interval = camera.getTimeParamsPeriod();
				// Overwrites the defaults {2, 5} set in startShootPhoto; SingleConfigTask reads
				// this same array when it runs.
				params[0] = count;
				params[1] = interval;
				this.camera.mainHandler.post(next);
			}
		} else if (callback != null)
			CallbackDispatcher.postCompletion(callback, DJICameraError.CAMERA_PARAMETERS_GET_FAILED);
	}
}
