/*
 * Handles a self-discharge day reply for any DJIAircraftBattery. It reads the day from the request
 * object it was given and posts it as a Short, using the fallback rule below. A failure posts the
 * converted battery error when a callback is present.
 */
package dji.sdk.Battery;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataCenterGetSelfDischarge;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBatteryError;

class SelfDischargeDayHandler
  implements CommandCallback
{
  final DJIAircraftBattery battery;
  private final DJIBaseComponent.DJICompletionCallbackWith<Short> callback;
  private final DataCenterGetSelfDischarge selfDischarge;
  
  SelfDischargeDayHandler(DJIAircraftBattery battery, DataCenterGetSelfDischarge selfDischarge, DJIBaseComponent.DJICompletionCallbackWith<Short> callback)
  {
    this.battery = battery;
    this.selfDischarge = selfDischarge;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(CommandError error)
  {
    // Only the failure path checks for a null callback, and success posts to whatever callback was
    // passed.
    if (callback != null) {
      CallbackDispatcher.postWithFailure(callback, DJIBatteryError.getDJIError(error));
    }
  }
  
  @Override
  public void onSuccess(Object result)
  {
    // For example, a raw day of 3 stays 3, while 0, any negative value or 11 becomes 7.
    short s = (short)selfDischarge.getDay();
    result = Short.valueOf(s);
    // days outside 1..10 fall back to 7
    if ((s < 1) || (s > 10)) {
      result = Short.valueOf((short) 7);
    }
    CallbackDispatcher.postWithSuccess(callback, (Short) result);
  }
}
