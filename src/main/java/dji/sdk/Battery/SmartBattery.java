/*
 * Battery variant that reads and writes the self-discharge day through the single selfDischarge
 * object it inherits, using its flag to tell a read from a write.
 */
package dji.sdk.Battery;

import dji.sdk.base.DJIBaseComponent;

public class SmartBattery
  extends DJIAircraftBattery
{
  @Override
  public void getSelfDischargeDay(DJIBaseComponent.DJICompletionCallbackWith<Short> callback)
  {
    // A read sends days 0 with the flag set, and the handler then reads the reply from this same
    // object.
    selfDischarge.setFlag(true).setDays(0).start(new SmartGetSelfDischargeHandler(this, callback));
  }
  
  @Override
  public void setSelfDischargeDay(short days, DJIBaseComponent.DJICompletionCallback callback)
  {
    selfDischarge.setDays(days).setFlag(false).start(new SmartSetSelfDischargeHandler(this, callback));
  }
}
