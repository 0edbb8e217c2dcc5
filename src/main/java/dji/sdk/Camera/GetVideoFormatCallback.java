/*
 * Turns the reply to the SSD video format query into a resolution and frame rate pair for a
 * two-parameter callback. On success it ignores the result object, reads both codes from the query
 * singleton, maps each through a fixed table and reports success only when both codes are
 * recognised. Every failure path reports the same generic get-failed error.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataCameraGetSSDVideoFormat;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;

class GetVideoFormatCallback
  implements DataCallback
{
  final ZenmuseX5RCamera camera;
  private final DJIBaseComponent.DJICompletionCallbackWithTwoParam callback;
  
  GetVideoFormatCallback(ZenmuseX5RCamera camera, DJIBaseComponent.DJICompletionCallbackWithTwoParam callback)
  {
    this.camera = camera;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(CommandError error)
  {
    // The CommandError is not translated; any command failure is reported as
    // CAMERA_PARAMETERS_GET_FAILED.
    CallbackDispatcher.postTwoParamFailure(this.callback, DJICameraError.CAMERA_PARAMETERS_GET_FAILED);
  }
  
  @Override
  public void onSuccess(Object result)
  {
    // Starts false and only a matched frame rate case sets it, so the rate switch's default needs
    // no assignment.
    boolean frameRateKnown = false;
    // Both codes are read from the query singleton rather than the result argument, so they are
    // whatever that object holds when this runs.
    int resolutionValue = DataCameraGetSSDVideoFormat.getInstance().getSSDResolution();
    int frameRateValue = DataCameraGetSSDVideoFormat.getInstance().getSSDFrameRate();
    DJICameraSettingsDef.CameraVideoResolution resolution = DJICameraSettingsDef.CameraVideoResolution.Unknown;
    boolean resolutionKnown;
    // Example: code 10 selects 1920x1080 and marks the resolution known, while a code such as 5
    // falls to the default.
    switch (resolutionValue)
    {
    case 4: 
      resolution = DJICameraSettingsDef.CameraVideoResolution.Resolution_1280x720;
      resolutionKnown = true;
      break;
    case 10: 
      resolution = DJICameraSettingsDef.CameraVideoResolution.Resolution_1920x1080;
      resolutionKnown = true;
      break;
    case 16: 
      resolution = DJICameraSettingsDef.CameraVideoResolution.Resolution_3840x2160;
      resolutionKnown = true;
      break;
    case 22: 
      resolution = DJICameraSettingsDef.CameraVideoResolution.Resolution_4096x2160;
      resolutionKnown = true;
      break;
    case 24: 
      resolution = DJICameraSettingsDef.CameraVideoResolution.Resolution_2704X1520;
      resolutionKnown = true;
      break;
    default: 
      resolutionKnown = false;
      break;
    }
    DJICameraSettingsDef.CameraVideoFrameRate frameRate = DJICameraSettingsDef.CameraVideoFrameRate.Unknown;
    // Example: code 3 gives 30fps; codes such as 0 or 8 leave the rate Unknown and frameRateKnown
    // false.
    switch (frameRateValue)
    {
    case 1: 
      frameRate = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_24fps;
      frameRateKnown = true;
      break;
    case 2: 
      frameRate = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_25fps;
      frameRateKnown = true;
      break;
    case 3: 
      frameRate = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_30fps;
      frameRateKnown = true;
      break;
    case 4: 
      frameRate = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_48fps;
      frameRateKnown = true;
      break;
    case 5: 
      frameRate = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_50fps;
      frameRateKnown = true;
      break;
    case 6: 
      frameRate = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_60fps;
      frameRateKnown = true;
      break;
    case 7: 
      frameRate = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_120fps;
      frameRateKnown = true;
      break;
    default: 
      break;
    }
    // Both must match: codes 16 and 6 post 3840x2160 at 60fps, while 16 with an unmatched rate
    // posts the get-failed error instead of a partial pair.
    if ((resolutionKnown) && (frameRateKnown)) {
      CallbackDispatcher.postTwoParamSuccess(this.callback, resolution, frameRate);
    } else {
      CallbackDispatcher.postTwoParamFailure(this.callback, DJICameraError.CAMERA_PARAMETERS_GET_FAILED);
    }
  }
}
