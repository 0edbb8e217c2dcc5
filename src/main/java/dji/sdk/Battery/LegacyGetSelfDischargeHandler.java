/*
 * Turns the reply of a self-discharge day request into a Short for the caller, reading the value
 * from the request object passed in at construction. A failure is logged through DJILogHelper and
 * then posted as a DJIBatteryError. A success always posts a value in the range 1 to 10.
 */
package dji.sdk.Battery;

import dji.internal.callback.CallbackDispatcher;
import dji.log.DJILogHelper;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataCenterGetSelfDischarge;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBatteryError;

class LegacyGetSelfDischargeHandler
  implements CommandCallback
{
  final LegacyBattery legacyBattery;
  private final DJIBaseComponent.DJICompletionCallbackWith<Short> callback;
  private final DataCenterGetSelfDischarge selfDischarge;
  
  LegacyGetSelfDischargeHandler(LegacyBattery legacyBattery, DataCenterGetSelfDischarge selfDischarge, DJIBaseComponent.DJICompletionCallbackWith<Short> callback)
  {
    this.legacyBattery = legacyBattery;
    this.selfDischarge = selfDischarge;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(CommandError error)
  {
    DJILogHelper.getInstance().LOGD("", "P3A battery error: " + error.name(), true, true);
    CallbackDispatcher.postWithFailure(callback, DJIBatteryError.getDJIError(error));
  }
  
  @Override
  public void onSuccess(Object result)
  {
    // The day is narrowed to short before the range test, so the test runs on the narrowed value.
    // For example, a reply of 5 is posted as 5, while 0 or 12 is posted as 7.
    short s = (short)selfDischarge.getDay();
    result = Short.valueOf(s);
    // days outside 1..10 fall back to 7
    if ((s < 1) || (s > 10)) {
      result = Short.valueOf((short) 7);
    }
    CallbackDispatcher.postWithSuccess(callback, (Short) result);
  }
}
