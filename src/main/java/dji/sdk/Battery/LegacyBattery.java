/*
 * Battery variant that reads and writes the self-discharge day count. Each call creates a fresh
 * request object and starts it with a result handler. The get path passes that request object to
 * its handler, so the reply is read from the same instance that was sent.
 */
package dji.sdk.Battery;

import dji.midware.data.model.P3.DataCenterGetSelfDischarge;
import dji.midware.data.model.P3.DataCenterSetSelfDischarge;
import dji.sdk.base.DJIBaseComponent;

public class LegacyBattery
  extends DJIAircraftBattery
{
  @Override
  public void getSelfDischargeDay(DJIBaseComponent.DJICompletionCallbackWith<Short> callback)
  {
    DataCenterGetSelfDischarge selfDischarge = new DataCenterGetSelfDischarge();
    // Encryption is set to 0 before the request starts, and the set path does the same.
    selfDischarge.setEncrypt(0);
    selfDischarge.start(new LegacyGetSelfDischargeHandler(this, selfDischarge, callback));
  }
  
  @Override
  public void setSelfDischargeDay(short days, DJIBaseComponent.DJICompletionCallback callback)
  {
    DataCenterSetSelfDischarge setSelfDischarge = new DataCenterSetSelfDischarge();
    setSelfDischarge.setEncrypt(0);
    setSelfDischarge.setDays(days).start(new LegacySetSelfDischargeHandler(this, callback));
  }
}
