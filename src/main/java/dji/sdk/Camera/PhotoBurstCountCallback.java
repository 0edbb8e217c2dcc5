/*
 * Finishes a read of the photo burst count setting: on success the integer held by the supplied
 * DataBaseCameraGetting is looked up as a CameraPhotoBurstCount and delivered through the
 * value-returning completion callback, and on failure a camera error is delivered instead. The
 * command's own result argument plays no part in the value.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;

class PhotoBurstCountCallback
  implements CommandCallback
{
  final CameraBase TmpCameraBase;
  private final DataBaseCameraGetting TmpDataBaseCameraGetting;
  private final DJIBaseComponent.DJICompletionCallbackWith TmpDJICompletionCallbackWith;

  PhotoBurstCountCallback(CameraBase paramCameraBase, DataBaseCameraGetting paramDataBaseCameraGetting, DJIBaseComponent.DJICompletionCallbackWith paramDJICompletionCallbackWith)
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
    // The raw code is read from the getter object, so that object must already hold the reply when
    // success fires; paramObject is overwritten to carry the looked-up enum.
    paramObject = DJICameraSettingsDef.CameraPhotoBurstCount.find(TmpDataBaseCameraGetting.getValue());
    CallbackDispatcher.postWithSuccess(TmpDJICompletionCallbackWith, paramObject);
  }
}
