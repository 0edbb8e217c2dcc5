/*
 * Finishes a read of the photo quality setting: once the command succeeds, the integer held by the
 * supplied DataBaseCameraGetting is resolved with CameraPhotoQuality.find and posted to the
 * value-returning completion callback; a failed command posts the corresponding camera error
 * instead.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;

class PhotoQualityCallback
  implements CommandCallback
{
  final CameraBase TmpCameraBase;
  private final DataBaseCameraGetting TmpDataBaseCameraGetting;
  private final DJIBaseComponent.DJICompletionCallbackWith TmpDJICompletionCallbackWith;

  PhotoQualityCallback(CameraBase paramCameraBase, DataBaseCameraGetting paramDataBaseCameraGetting, DJIBaseComponent.DJICompletionCallbackWith paramDJICompletionCallbackWith)
  {
    TmpCameraBase = paramCameraBase;
    TmpDataBaseCameraGetting = paramDataBaseCameraGetting;
    TmpDJICompletionCallbackWith = paramDJICompletionCallbackWith;
  }
  
  @Override
  public void onFailure(CommandError paramCommandError)
  {
    CallbackDispatcher.postWithFailure(TmpDJICompletionCallbackWith, DJICameraError.getDJIError(paramCommandError));
  }
  
  @Override
  public void onSuccess(Object paramObject)
  {
    // The value comes from the getter, not from paramObject, which is reused to hold the enum that
    // find returns for that raw code.
    paramObject = DJICameraSettingsDef.CameraPhotoQuality.find(TmpDataBaseCameraGetting.getValue());
    CallbackDispatcher.postWithSuccess(TmpDJICompletionCallbackWith, paramObject);
  }
}
