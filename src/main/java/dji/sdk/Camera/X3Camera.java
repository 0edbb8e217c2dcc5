/*
 * Implements the camera component for one camera model on top of CameraBase, turning each request
 * into midware commands or answering from cached pushed state. Most getters read pushed singletons
 * synchronously. Setters build a command, start it and pass a small callback class that reports
 * back through CallbackDispatcher. Multi-step operations, such as enabling slow motion and taking
 * interval or time-lapse photos, are chained as Runnables posted on mainHandler, and int arrays
 * shared between the steps carry the photo mode, count and period.
 */
package dji.sdk.Camera;

import android.os.Handler;
import android.os.Looper;

import dji.midware.data.model.P3.DataCameraGetAudio;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraGetPushTauParam;
import dji.midware.data.model.P3.DataCameraSetAudio;
import dji.midware.data.model.P3.DataCameraSetPhoto;
import dji.midware.data.model.P3.DataCameraSetVideoFormat;
import dji.midware.data.model.P3.DataCameraSetVideoRecordMode;
import dji.midware.data.model.P3.DataCameraSetZoomParams;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.Camera.DJICameraSettingsDef.CameraPhotoTimeLapseFileFormat;
import dji.sdk.Camera.DJICameraSettingsDef.CameraShootPhotoMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraVideoFrameRate;
import dji.sdk.Camera.DJICameraSettingsDef.CameraVideoResolution;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWithThreeParam;
import dji.sdk.base.DJICameraError;
import dji.sdk.base.DJIError;

public class X3Camera extends CameraBase {
	/**
	 * Main-looper handler shared with the helper tasks and callbacks, so every chained step runs
	 * on the main thread.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public X3Camera() {
		this.mMediaManager = new DJIMediaManager();
	}

	@Override
	public boolean isTimeLapseSupported() {
		return true;
	}

	@Override
	public boolean isPlaybackSupported() {
		return false;
	}

	@Override
	public DJIMediaManager getMediaManager() {
		return this.mMediaManager;
	}

	@Override
	public DJIPlaybackManager getPlayback() {
		// Returns null, matching isPlaybackSupported being false, so callers must check support
		// before use.
		return null;
	}

	@Override
	public boolean isSlowMotionSupported() {
		return true;
	}
	
	@Override
	public boolean isAudioRecordSupported() {
		return true;
	}
	
	@Override
	public void getAudioRecordEnabled(DJICompletionCallbackWith<Boolean> callback) {
		DataCameraGetAudio audio = new DataCameraGetAudio();
		audio.start(new GetAudioCallback(this,callback,audio));
	}

	@Override
	public void setAudioRecordEnabled(boolean enabled, DJICompletionCallback callback) {
		DataCameraSetAudio settings = new DataCameraSetAudio();
		settings.setEnable(enabled);
		settings.start(new AudioRecordCallback(this,callback));
	}
	
	@Override
	public boolean isMediaDownloadModeSupported() {
		return true;
	}

	@Override
	public String getDisplayName() {
		return "Zenmuse X3";
	}

	@Override
	public void getVideoSlowMotionEnabled(DJICompletionCallbackWith<Boolean> callback) {
		// Sends no command: the answer comes from the last pushed shot params, and nothing happens
		// at all when the callback is null.
		if (callback != null) {
			DataCameraGetPushShotParams p = DataCameraGetPushShotParams.getInstance();
			// record mode 2 is slow motion, 0 and 1 are regular recording
			if (p.getVideoRecordMode() == 2)
				CallbackDispatcher.postWithSuccess(callback, Boolean.valueOf(true));
			else if ((p.getVideoRecordMode() == 0) || (p.getVideoRecordMode() == 1))
				CallbackDispatcher.postWithSuccess(callback, Boolean.valueOf(false));
			else
				CallbackDispatcher.postWithFailure(callback, DJICameraError.COMMON_UNKNOWN);
		}
	}

	@Override
	public void getDigitalZoomScale(DJICompletionCallbackWith<Float> callback) {
		if (callback != null) {
			// Firmware version below 4 cannot report zoom; otherwise the pushed value is divided
			// by 100, so 150 becomes 1.5.
			if (DataCameraGetPushStateInfo.getInstance().getVerstion() < 4)
				CallbackDispatcher.postWithFailure(callback, DJICameraError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE);
			else
				CallbackDispatcher.postWithSuccess(callback,Float.valueOf(DataCameraGetPushTauParam.getInstance().getZoomScale() / 100.0F));
		}
	}

	@Override
	public void setDigitalZoomScale(float scale, DJICompletionCallback callback) {
		// The capture-state check runs first, so a bad state is reported even when the scale is
		// also out of range.
		DJIError error = checkCaptureState();
		if (error != null) {
			if (callback != null)
				CallbackDispatcher.postCompletion(callback, error);
		} else if ((scale < 1.0F) || (scale > 2.0F)) {
			if (callback != null)
				CallbackDispatcher.postCompletion(callback, DJIError.COMMON_PARAM_ILLEGAL);
		} else {
			DataCameraSetZoomParams camera = DataCameraSetZoomParams.getInstance();
			// Digital zoom is enabled and set to the requested scale in POSITION mode within one
			// command.
			camera.setDigitalZoomEnabled(true).setZoomMode(DataCameraSetZoomParams.ZoomMode.POSITION).setZoomScale(scale);
			camera.start(new ZoomCallback(this,callback));
		}
	}

	@Override
	public void getPhotoTimeLapseIntervalDurationAndFileFormat(DJICompletionCallbackWithThreeParam<Integer, Integer, CameraPhotoTimeLapseFileFormat> callback) {
		// All three values come from the cached pushed params; no command is sent.
		DataCameraGetPushShotParams p = DataCameraGetPushShotParams.getInstance();
		int durationSeconds = p.getVideoRecordIntervalTime();
		int photoCount = p.getTimelapseDuration();
		int saveType = p.getTimelapseSaveType();
		// the camera's save type 2 corresponds to file format value 1
		int saveTypeToUse = saveType == 2 ? 1 : saveType;
		CameraPhotoTimeLapseFileFormat format = CameraPhotoTimeLapseFileFormat.find(saveTypeToUse);
		if (callback != null)
			CallbackDispatcher.postThreeParamSuccess(callback,Integer.valueOf(durationSeconds),Integer.valueOf(photoCount),format);
	}

	@Override
	public void setPhotoTimeLapseIntervalDurationAndFileFormat(int durationSeconds, int photoCount, CameraPhotoTimeLapseFileFormat format, DJICompletionCallback callback) {
		// Duration bounds depend on format: JPEGAndVideo needs 20 to 1000 and every other format
		// 10 to 1000, so 15 passes for one format but not the other.
		if (CameraPhotoTimeLapseFileFormat.JPEGAndVideo == format) {	
			if(durationSeconds < 20 || durationSeconds > 1000) {
				CallbackDispatcher.postCompletion(callback,DJICameraError.COMMON_PARAM_ILLEGAL);
				return;
			}	
		} 
		else if(durationSeconds < 10 || durationSeconds > 1000) {
			CallbackDispatcher.postCompletion(callback,DJICameraError.COMMON_PARAM_ILLEGAL);
			return;
		}

		// A photoCount of zero passes and only negatives are rejected; Unknown format is refused
		// before any command is built.
		if(photoCount < 0)
			CallbackDispatcher.postCompletion(callback,DJICameraError.COMMON_PARAM_ILLEGAL);
		else if(format == CameraPhotoTimeLapseFileFormat.Unknown)
			CallbackDispatcher.postCompletion(callback,DJICameraError.COMMON_PARAM_ILLEGAL);
		else {
			if(format == CameraPhotoTimeLapseFileFormat.JPEGAndVideo)
				if (durationSeconds < 20)
					CallbackDispatcher.postCompletion(callback,DJICameraError.COMMON_PARAM_ILLEGAL);

			int value = format.value();
			// Inverse of the getter's mapping: format value 1 is sent as save type 2 and other
			// values go as they are, so a round trip returns the same format.
			int saveTypeToUse = value == 1 ? 2 : value;
			DataCameraSetVideoRecordMode camera = new DataCameraSetVideoRecordMode();
			// Record mode 1 carries the duration and count as its two extra arguments, whereas the
			// slow-motion record-mode calls pass zeros.
			camera.setRecordMode(1,durationSeconds,photoCount).setOption(0).setSaveType(saveTypeToUse);
			camera.start(new CompletionCallbackHandler(this,callback));
		}
	}

	@Override
	public void setVideoResolutionAndFrameRate(CameraVideoResolution resolution, CameraVideoFrameRate frameRate, DJICompletionCallback callback) {
		// Only 1920x1080 at 120 fps goes through slow motion, and the base setter is skipped for
		// that pair.
		if ((resolution == CameraVideoResolution.Resolution_1920x1080) && (frameRate == CameraVideoFrameRate.FrameRate_120fps)) {
			setVideoSlowMotionEnabled(true,new SlowMotionOnResultCallback(this,callback));
		} else {
			// Slow motion is turned off and the base setter is started right after, without
			// waiting for the first command's result.
			setVideoSlowMotionEnabled(false,new SlowMotionOffResultCallback(this,callback));
			super.setVideoResolutionAndFrameRate(resolution,frameRate,new ResolutionResultCallback(this,callback));
		}
	}

	@Override
	public void setVideoSlowMotionEnabled(boolean enabled, DJICompletionCallback callback) {
		// Enabling takes two commands in order: the video format first, and only after it succeeds
		// SlowMotionSetupCallback posts EnableSlowMotionTask to set record mode 2.
		if (enabled) {
			Runnable active = new EnableSlowMotionTask(this,callback);	
			DataCameraSetVideoFormat settings = new DataCameraSetVideoFormat();
			settings.init();
			settings.setVideoFormat(10);
			settings.setVideoFps(7);		
			settings.start(new SlowMotionSetupCallback(this,callback,active));
		} else {
			// Disabling needs one command, record mode 0, with no format change.
			DataCameraSetVideoRecordMode camera = new DataCameraSetVideoRecordMode();
			camera.setRecordMode(0, 0, 0);
			camera.start(new DisableSlowMotionCallback(this,callback));
		}
	}
	
	/**
	 * Returns null when zoom may be applied, or else the error to report; setDigitalZoomScale
	 * calls it before checking the scale.
	 */
	public DJIError checkCaptureState()
	{
		DJIError result;
		if(DataCameraGetPushStateInfo.getInstance().getVerstion() < 4) {
			result = DJICameraError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE;
			return result;
		} else {
			int imageResolution;
			int framerate;
			// In record mode, a video format above 10 or an fps of 7 or more fails, so the fps 7
			// written when slow motion is enabled fails this check.
			if (DataCameraGetPushStateInfo.getInstance().getMode() == DataCameraGetMode.MODE.RECORD) {
				imageResolution = DataCameraGetPushShotParams.getInstance().getVideoFormat();
				framerate = DataCameraGetPushShotParams.getInstance().getVideoFps();
				if (imageResolution>10)
				{
					return DJICameraError.CAMERA_INVALID_PARAM;
				}
				if (framerate>=7)
				{
					return DJICameraError.CAMERA_INVALID_PARAM;
				}
				return null;
			} else if ((DataCameraGetPushStateInfo.getInstance().getMode() == DataCameraGetMode.MODE.TAKEPHOTO) && (DataCameraGetPushShotParams.getInstance().getPhotoType() == DataCameraSetPhoto.PhotoType.APP_FULLVIEW)) {
				return DJICameraError.CAMERA_INVALID_PARAM;
			}
		}
		return null;
	}
	
	@Override
	public void startShootPhoto(CameraShootPhotoMode mode, DJICompletionCallback callback) {
		// While the camera is storing, no shot is started and CAMERA_UNSUPPORTED_CMD_STATE is
		// reported.
		if (DataCameraGetPushStateInfo.getInstance().getIsStoring()) {
			CallbackDispatcher.postCompletion(callback, DJICameraError.CAMERA_UNSUPPORTED_CMD_STATE);
		} 
		else {
			// Single slot filled below with the capture mode before any task runs, since
			// ShootPhotoTask reads it only when it runs.
			int[] modeBox = { -1 };
			// count and period, replaced by the pushed values for interval and time-lapse shots
			int[] data = { 2, 5 };

			// All chain tasks are built up front; the branches below pick which one to post first.
			ShootPhotoTask camera2 = new ShootPhotoTask(this,modeBox,callback);
			Runnable timelapseConfigTask = new TimelapseConfigTask(this,data,callback,camera2);
			Runnable singleConfigTask = new SingleConfigTask(this,data,callback,camera2);
			Runnable intervalParamsReader = new IntervalParamsReader(this,callback,data,singleConfigTask);

			// Time-lapse and interval both capture with mode 6 and differ only in the time-params
			// type their config step sends, Timelapse or Single.
			if (mode == CameraShootPhotoMode.TimeLapse) {
				modeBox[0] = 6;
				Runnable runnable = new TimelapseParamsReader(this,callback,data,timelapseConfigTask);
				mainHandler.post(runnable);
			} else if (mode == CameraShootPhotoMode.Single) {
				modeBox[0] = 1;
				mainHandler.post(camera2);
			} else if (mode == CameraShootPhotoMode.HDR) {
				modeBox[0] = 2;
				mainHandler.post(camera2);
			} else if (mode == CameraShootPhotoMode.Burst) {
				modeBox[0] = 4;
				mainHandler.post(camera2);
			} else if (mode == CameraShootPhotoMode.AEBCapture) {
				modeBox[0] = 5;
				mainHandler.post(camera2);
			} else if (mode == CameraShootPhotoMode.Interval) {
				modeBox[0] = 6;
				mainHandler.post(intervalParamsReader);
			} else {
				CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
			}
		}
	}
}
