/*
 * Reports a smart battery's self-discharge day after a read succeeds, taking it from the battery's
 * shared selfDischarge object. A failure posts the converted battery error when a callback is set.
 */
package dji.sdk.Battery;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBatteryError;

class SmartGetSelfDischargeHandler
  implements CommandCallback
{
  final SmartBattery smartBattery;
  private final DJIBaseComponent.DJICompletionCallbackWith<Short> callback;
  
  SmartGetSelfDischargeHandler(SmartBattery smartBattery, DJIBaseComponent.DJICompletionCallbackWith<Short> callback)
  {
    this.smartBattery = smartBattery;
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
    // The day is only narrowed to short, with no fallback to 7, so a reply of 12 is posted as 12.
    result = Short.valueOf((short)smartBattery.selfDischarge.getDay());
    CallbackDispatcher.postWithSuccess(callback, (Short) result);
  }
}
