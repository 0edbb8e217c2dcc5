/*
 * Camera subclass of AbstractCamera that adds SSD support: it formats the SSD, reads and writes
 * the SSD raw video resolution and frame rate through midware command singletons, and keeps a live
 * SSD state. That state and its listener are static, so all instances share them; each pushed
 * raw-params message rewrites the state and posts a StateUpdateNotifier to hand it to the
 * listener. Registering a listener stores it, refreshes the state from the latest push data and
 * posts a notifier. Command outcomes come back through small callback adapter classes.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.model.P3.DataCameraFormatSSD;
import dji.midware.data.model.P3.DataCameraGetPushRawParams;
import dji.midware.data.model.P3.DataCameraGetSSDVideoFormat;
import dji.midware.data.model.P3.DataCameraSetSSDVideoFormat;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;

public class ZenmuseX5RCamera
  extends AbstractCamera
{
  /**
   * Mutated in place by onEventBackgroundThread and read by the notifier runnables when they run;
   * it starts as a freshly constructed state object.
   */
  static DJICamera.CameraSSDState ssdState = new DJICamera.CameraSSDState();
  /**
   * Listener for SSD state; while it is null, pushed raw params are ignored and no notifier is
   * posted.
   */
  static DJICamera.CameraUpdatedSSDStateCallback updateSsdStateCallback = null;
  
  public ZenmuseX5RCamera()
  {
    this.mPlayback = new DJIPlaybackManager();
    this.mMediaManager = new DJIMediaManager();
  }
  
  @Override
  public void formatSSD(DJIBaseComponent.DJICompletionCallback callback)
  {
    // Sends the format command with mode 1; FormatSsdCallback later posts the outcome to the given
    // callback.
    DataCameraFormatSSD.getInstance().setFormatMode(1).start(new FormatSsdCallback(this, callback));
  }
  
  @Override
  public String getDisplayName()
  {
    return "Zenmuse X5R";
  }
  
  @Override
  public void getSSDRawVideoResolutionAndFrameRate(DJIBaseComponent.DJICompletionCallbackWithTwoParam<DJICameraSettingsDef.CameraVideoResolution, DJICameraSettingsDef.CameraVideoFrameRate> callback)
  {
    // With no callback there is nothing to report to, so no query is sent.
    if (callback != null) {
      DataCameraGetSSDVideoFormat.getInstance().start(new GetVideoFormatCallback(this, callback));
    }
  }
  
  @Override
  public boolean isSSDSupported()
  {
    return true;
  }
  
  /**
   * Copies the SSD fields of a raw-params push into ssdState and posts a StateUpdateNotifier.
   * Unlike GetVideoFormatCallback, unmatched resolution or fps codes do not stop the update; they
   * are stored as Unknown, so a push with resolution 10 and fps 0 records 1920x1080 with an
   * Unknown rate.
   */
  public void onEventBackgroundThread(DataCameraGetPushRawParams params)
  {
    if ((updateSsdStateCallback != null) && (ssdState != null))
    {
      DJICamera.CameraSSDState.CameraSSDOperationState operationState = DJICamera.CameraSSDState.CameraSSDOperationState.find(params.getDiskStatus());
      boolean diskConnected = params.isDiskConnected();
      DJICamera.CameraSSDState.CameraSSDCapacity capacity = DJICamera.CameraSSDState.CameraSSDCapacity.find(params.getDiskCapacity());
      int remainingTime = params.getDiskAvailableTime();
      long remainingCapacity = params.getAvailableCapacity();
      DJICameraSettingsDef.CameraVideoResolution resolution = DJICameraSettingsDef.CameraVideoResolution.Unknown;
      DJICameraSettingsDef.CameraVideoFrameRate frameRate = DJICameraSettingsDef.CameraVideoFrameRate.Unknown;
      int resolutionValue = params.getResolution();
      int frameRateValue = params.getFps();
      // Protocol codes reported by the camera
      switch (resolutionValue)
      {
      case 4: 
        resolution = DJICameraSettingsDef.CameraVideoResolution.Resolution_1280x720;
        break;
      case 10: 
        resolution = DJICameraSettingsDef.CameraVideoResolution.Resolution_1920x1080;
        break;
      case 16: 
        resolution = DJICameraSettingsDef.CameraVideoResolution.Resolution_3840x2160;
        break;
      case 22: 
        resolution = DJICameraSettingsDef.CameraVideoResolution.Resolution_4096x2160;
        break;
      case 24: 
        resolution = DJICameraSettingsDef.CameraVideoResolution.Resolution_2704X1520;
        break;
      default: 
        break;
      }
      switch (frameRateValue)
      {
      case 1: 
        frameRate = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_24fps;
        break;
      case 2: 
        frameRate = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_25fps;
        break;
      case 3: 
        frameRate = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_30fps;
        break;
      case 4: 
        frameRate = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_48fps;
        break;
      case 5: 
        frameRate = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_50fps;
        break;
      case 6: 
        frameRate = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_60fps;
        break;
      case 7: 
        frameRate = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_120fps;
        break;
      default: 
        break;
      }
      // Every field is written before the notifier is posted, so it finds this push's values in
      // place unless a later push rewrites them before it runs.
      ssdState.setSsdState(operationState);
      ssdState.setIsConnected(diskConnected);
      ssdState.setCapacity(capacity);
      ssdState.setRemainingTime(remainingTime);
      ssdState.setRemainingCapacity(remainingCapacity);
      ssdState.setVideoResolution(resolution);
      ssdState.setVideoFrameRate(frameRate);
      CallbackDispatcher.post(new StateUpdateNotifier(this));
    }
  }
  
  @Override
  public void setDJIUpdateCameraSSDStateCallBack(DJICamera.CameraUpdatedSSDStateCallback callback)
  {
    // A null callback is ignored, and any listener registered earlier stays in place.
    if (callback != null)
    {
      updateSsdStateCallback = callback;
      // Refreshes ssdState from the latest cached push; because the listener is already stored,
      // this call also posts a StateUpdateNotifier.
      onEventBackgroundThread(DataCameraGetPushRawParams.getInstance());
      // Registration therefore posts two notifications, this one after the one from the refresh.
      CallbackDispatcher.post(new StateInitNotifier(this));
    }
  }
  
  @Override
  public void setSSDRawVideoResolutionAndFrameRate(DJICameraSettingsDef.CameraVideoResolution resolution, DJICameraSettingsDef.CameraVideoFrameRate frameRate, DJIBaseComponent.DJICompletionCallback callback)
  {
    // Protocol codes expected by the camera, -1 when unsupported
    int resolutionValue;
    // Example: Resolution_3840x2160 becomes 16 and FrameRate_60fps becomes 6; Unknown or any
    // unlisted value becomes -1. A null enum argument throws NullPointerException at the switch.
    switch (resolution)
    {
    case Resolution_1280x720: 
      resolutionValue = 4;
      break;
    case Resolution_1920x1080: 
      resolutionValue = 10;
      break;
    case Resolution_2704X1520: 
      resolutionValue = 24;
      break;
    case Resolution_3840x2160: 
      resolutionValue = 16;
      break;
    case Resolution_4096x2160: 
      resolutionValue = 22;
      break;
    default: 
      resolutionValue = -1;
      break;
    }
    int frameRateValue;
    switch (frameRate)
    {
    case FrameRate_24fps: 
      frameRateValue = 1;
      break;
    case FrameRate_25fps: 
      frameRateValue = 2;
      break;
    case FrameRate_30fps: 
      frameRateValue = 3;
      break;
    case FrameRate_48fps: 
      frameRateValue = 4;
      break;
    case FrameRate_50fps: 
      frameRateValue = 5;
      break;
    case FrameRate_60fps: 
      frameRateValue = 6;
      break;
    case FrameRate_120fps: 
      frameRateValue = 7;
      break;
    default: 
      frameRateValue = -1;
      break;
    }
    // The command is only sent when both values are supported; these codes are the inverse of
    // those decoded by GetVideoFormatCallback.
    if ((resolutionValue != -1) && (frameRateValue != -1)) {
      DataCameraSetSSDVideoFormat.getInstance().setResolution(resolutionValue).setFrameRate(frameRateValue).start(new SetVideoFormatCallback(this, callback));
    } else {
      // An unsupported value fails at once with COMMON_PARAM_ILLEGAL, and nothing is sent to the
      // camera.
      CallbackDispatcher.postCompletion(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
    }
  }
}
