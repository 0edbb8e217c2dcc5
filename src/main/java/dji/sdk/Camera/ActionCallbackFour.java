/*
 * Bridges a midware command result to a DJI completion callback; failures are translated into a
 * camera error via DJICameraError, and success is posted through CallbackDispatcher with no error
 * attached.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;

class ActionCallbackFour
  implements CommandCallback
{
  final CameraBase TmpCameraBase;
  private final DJIBaseComponent.DJICompletionCallback TmpDJICompletionCallback;

  ActionCallbackFour(CameraBase paramCameraBase, DJIBaseComponent.DJICompletionCallback paramDJICompletionCallback)
  {
    TmpCameraBase = paramCameraBase;
    TmpDJICompletionCallback = paramDJICompletionCallback;
  }
  
  @Override
  public void onFailure(CommandError paramCommandError)
  {
    CallbackDispatcher.postCompletion(TmpDJICompletionCallback, DJICameraError.getDJIError(paramCommandError));
  }
  
  @Override
  public void onSuccess(Object paramObject)
  {
    // The success payload is ignored; only the null error reaches the caller.
    CallbackDispatcher.postCompletion(TmpDJICompletionCallback, null);
  }
}
