/*
 * Second step of a time-lapse shot: sends the time-params command with the Timelapse type and the
 * count and period that TimelapseParamsReader copied into the shared array.
 * TimelapseConfigCallback then starts capture on success.
 */
package dji.sdk.Camera;

import dji.midware.data.model.P3.DataCameraSetTimeParams;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

class TimelapseConfigTask implements Runnable {
	private final int[] indexes;
	private final DJICompletionCallback callback;
	private final Runnable next;
	final X3Camera camera;

	TimelapseConfigTask(X3Camera camera, int[] indexes,
			DJICompletionCallback callback, Runnable next) {
		this.camera = camera;
		this.indexes = indexes;
		this.callback = callback;
		this.next = next;
	}

	@Override
	public void run() {
		DataCameraSetTimeParams camera = DataCameraSetTimeParams.getInstance();
		camera.setNum(indexes[0]).setPeriod(indexes[1]).setType(DataCameraSetTimeParams.TimeParamsType.Timelapse);
		camera.start(new TimelapseConfigCallback(this,callback,next));
	}
}
