/*
 * Completes getAudioRecordEnabled: on success it reads the enable flag from the request object
 * passed in by that method and posts it as a Boolean; on any failure it posts
 * CAMERA_PARAMETERS_GET_FAILED rather than the specific command error.
 */
package dji.sdk.Camera;

import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataCameraGetAudio;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJICameraError;

class GetAudioCallback implements CommandCallback {

	final X3Camera camera;
	private final DJICompletionCallbackWith callback;
	/**
	 * The same object that getAudioRecordEnabled started, kept so its flag can be read once the
	 * command succeeds.
	 */
	private final DataCameraGetAudio audio;

	GetAudioCallback(X3Camera camera, DJICompletionCallbackWith callback, DataCameraGetAudio audio) {
		this.camera = camera;
		this.callback = callback;
		this.audio = audio;
	}

	@Override
	public void onFailure(CommandError error) {
		CallbackDispatcher.postWithFailure(callback, DJICameraError.CAMERA_PARAMETERS_GET_FAILED);
	}

	@Override
	public void onSuccess(Object data) {
		if (callback != null) {
			CallbackDispatcher.postWithSuccess(callback, Boolean.valueOf(audio.isEnable()));
		}
	}
}
