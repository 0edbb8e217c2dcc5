/*
 * Reports whether the command that writes the SSD video resolution and frame rate succeeded. It is
 * only started after ZenmuseX5RCamera has validated both values; failures post the converted
 * camera error, success posts null.
 */
package dji.sdk.Camera;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;

class SetVideoFormatCallback
  implements DataCallback
{
  final ZenmuseX5RCamera camera;
  private final DJIBaseComponent.DJICompletionCallback callback;
  
  SetVideoFormatCallback(ZenmuseX5RCamera camera, DJIBaseComponent.DJICompletionCallback callback)
  {
    this.camera = camera;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(CommandError error)
  {
    // A rejected write reaches the callback as the DJICameraError mapped from the command error.
    CallbackDispatcher.postCompletion(this.callback, DJICameraError.getDJIError(error));
  }
  
  @Override
  public void onSuccess(Object result)
  {
    CallbackDispatcher.postCompletion(this.callback, null);
  }
}
