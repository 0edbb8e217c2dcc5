/*
 * Second step of an interval shot: sends the time-params command with the Single type and the
 * count and period copied in by IntervalParamsReader, leaving SingleConfigCallback to start
 * capture on success.
 */
package dji.sdk.Camera;

import dji.midware.data.model.P3.DataCameraSetTimeParams;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

class SingleConfigTask implements Runnable {
	private final int[] indexes;
	private final DJICompletionCallback callback;
	private final Runnable next;
	final X3Camera camera;

	SingleConfigTask(X3Camera camera, int[] indexes,
			DJICompletionCallback callback, Runnable next) {
		this.camera = camera;
		this.indexes = indexes;
		this.callback = callback;
		this.next = next;
	}

	@Override
	public void run() {
		// The command object comes from getInstance, so its fields are set afresh before each
		// start.
		DataCameraSetTimeParams params = DataCameraSetTimeParams.getInstance();
		params.setNum(indexes[0]).setPeriod(indexes[1]).setType(DataCameraSetTimeParams.TimeParamsType.Single);
		params.start(new SingleConfigCallback(this,callback,next));
	}
}
