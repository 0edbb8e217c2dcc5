/*
 * Reports the result of a legacy self-discharge write. A success posts a null error, and a failure
 * posts the command error converted by DJIBatteryError.getDJIError. On both paths the callback
 * goes to the dispatcher as given.
 */
package dji.sdk.Battery;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBatteryError;

class LegacySetSelfDischargeHandler
  implements CommandCallback
{
  final LegacyBattery legacyBattery;
  private final DJIBaseComponent.DJICompletionCallback callback;
  
  LegacySetSelfDischargeHandler(LegacyBattery legacyBattery, DJIBaseComponent.DJICompletionCallback callback)
  {
    this.legacyBattery = legacyBattery;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(CommandError error)
  {
    CallbackDispatcher.postCompletion(callback, DJIBatteryError.getDJIError(error));
  }
  
  @Override
  public void onSuccess(Object result)
  {
    CallbackDispatcher.postCompletion(callback, null);
  }
}
