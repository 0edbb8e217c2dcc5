/*
 * Finishes a read of the photo file format setting: on success the integer stored in the supplied
 * DataBaseCameraGetting is turned into a CameraPhotoFileFormat and passed to the value-returning
 * completion callback, and on failure the CommandError is mapped to a camera error and posted
 * instead.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;

class PhotoFileFormatCallback
  implements CommandCallback
{
  final CameraBase TmpCameraBase;
  private final DataBaseCameraGetting TmpDataBaseCameraGetting;
  private final DJIBaseComponent.DJICompletionCallbackWith TmpDJICompletionCallbackWith;

  PhotoFileFormatCallback(CameraBase paramCameraBase, DataBaseCameraGetting paramDataBaseCameraGetting, DJIBaseComponent.DJICompletionCallbackWith paramDJICompletionCallbackWith)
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
    int i = TmpDataBaseCameraGetting.getValue();
    // The raw value is used as an ordinal index, so it must lie in 0 to values().length - 1; for
    // example 1 selects the second declared constant, while a negative or too-large value throws
    // ArrayIndexOutOfBoundsException before anything is posted.
    paramObject = DJICameraSettingsDef.CameraPhotoFileFormat.values()[i];
    CallbackDispatcher.postWithSuccess(TmpDJICompletionCallbackWith, paramObject);
  }
}
