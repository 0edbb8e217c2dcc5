/*
 * Adapts a command result into a plain completion callback for a battery operation. A failure is
 * converted with DJIBatteryError.getDJIError and posted as the error, and a success posts a null
 * error. A null callback makes both paths do nothing.
 */
package dji.sdk.Battery;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBatteryError;

class CompletionCallbackHandler
  implements CommandCallback
{
  final DJIAircraftBattery battery;
  private final DJIBaseComponent.DJICompletionCallback callback;
  
  CompletionCallbackHandler(DJIAircraftBattery battery, DJIBaseComponent.DJICompletionCallback callback)
  {
    this.battery = battery;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(CommandError error)
  {
    if (callback != null) {
      CallbackDispatcher.postCompletion(callback, DJIBatteryError.getDJIError(error));
    }
  }
  
  @Override
  public void onSuccess(Object result)
  {
    if (callback != null) {
      CallbackDispatcher.postCompletion(callback, null);
    }
  }
}
