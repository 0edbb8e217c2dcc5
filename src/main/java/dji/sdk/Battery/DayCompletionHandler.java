/*
 * Reports the outcome of a battery command to a completion callback: a failure becomes a
 * DJIBatteryError through getDJIError, and a success reports a null error.
 */
package dji.sdk.Battery;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBatteryError;

class DayCompletionHandler
  implements CommandCallback
{
  final DJIAircraftBattery battery;
  private final DJIBaseComponent.DJICompletionCallback callback;
  
  DayCompletionHandler(DJIAircraftBattery battery, DJIBaseComponent.DJICompletionCallback callback)
  {
    this.battery = battery;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(CommandError error)
  {
    // A null callback is allowed, and both paths skip posting when it is absent.
    if (callback != null) {
      CallbackDispatcher.postCompletion(callback, DJIBatteryError.getDJIError(error));
    }
  }
  
  @Override
  public void onSuccess(Object result)
  {
    double day = battery.selfDischarge.getDay();
    if (callback != null) {
      // Success carries no value, so only a null error is posted.
      CallbackDispatcher.postCompletion(callback, null);
    }
  }
}
