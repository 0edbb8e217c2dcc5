/*
 * Posts the battery's current self-discharge day as a Short once a command succeeds. The value
 * comes from the battery's shared selfDischarge object, not from the command result. A failure
 * posts the converted battery error if a callback exists.
 */
package dji.sdk.Battery;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBatteryError;

class SelfDischargeDayValueHandler
  implements CommandCallback
{
  final DJIAircraftBattery battery;
  private final DJIBaseComponent.DJICompletionCallbackWith<Short> callback;
  
  SelfDischargeDayValueHandler(DJIAircraftBattery battery, DJIBaseComponent.DJICompletionCallbackWith<Short> callback)
  {
    this.battery = battery;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(CommandError error)
  {
    if (callback != null) {
      CallbackDispatcher.postWithFailure(callback, DJIBatteryError.getDJIError(error));
    }
  }
  
  @Override
  public void onSuccess(Object result)
  {
    // No range check is applied here, so whatever the shared object holds is reported after being
    // narrowed to short.
    CallbackDispatcher.postWithSuccess(callback, Short.valueOf((short)battery.selfDischarge.getDay()));
  }
}
