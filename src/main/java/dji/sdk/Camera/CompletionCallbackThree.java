/*
 * Passes a command outcome to a completion callback through CallbackDispatcher. The CommandError
 * of a failure is mapped to a DJICameraError; a success posts null, and the object the command
 * returned is discarded.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;

class CompletionCallbackThree
  implements DataCallback
{
  final CameraComponent provider;
  private final DJIBaseComponent.DJICompletionCallback callback;
  
  CompletionCallbackThree(CameraComponent provider, DJIBaseComponent.DJICompletionCallback callback)
  {
    this.provider = provider;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(CommandError error)
  {
    // The mapped error, rather than the midware one, is what the callback receives.
    CallbackDispatcher.postCompletion(this.callback, DJICameraError.getDJIError(error));
  }
  
  @Override
  public void onSuccess(Object result)
  {
    // Success is signalled by posting no error; the result is not examined.
    CallbackDispatcher.postCompletion(this.callback, null);
  }
}
