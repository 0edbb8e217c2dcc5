/*
 * Completes a smart battery's self-discharge write. A success posts a null error, and a failure
 * posts the command error mapped through DJIBatteryError.getDJIError.
 */
package dji.sdk.Battery;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBatteryError;

class SmartSetSelfDischargeHandler
  implements CommandCallback
{
  final SmartBattery smartBattery;
  private final DJIBaseComponent.DJICompletionCallback callback;
  
  SmartSetSelfDischargeHandler(SmartBattery smartBattery, DJIBaseComponent.DJICompletionCallback callback)
  {
    this.smartBattery = smartBattery;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(CommandError error)
  {
    // Only the failure path skips posting for a null callback, and success always hands the
    // callback to the dispatcher.
    if (callback != null) {
      CallbackDispatcher.postCompletion(callback, DJIBatteryError.getDJIError(error));
    }
  }
  
  @Override
  public void onSuccess(Object result)
  {
    CallbackDispatcher.postCompletion(callback, null);
  }
}
