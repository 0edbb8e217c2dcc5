/*
 * Battery variant for which each query and write shown here completes at once with a
 * COMMON_UNSUPPORTED error and sends no command. Value-returning calls post that error as a
 * failure, and setSelfDischargeDay posts it as the completion error.
 */
package dji.sdk.Battery;

import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBatteryError;
import dji.sdk.base.DJIError;

import java.util.List;

public class UnsupportedBattery
  extends DJIAircraftBattery
{
  public UnsupportedBattery()
  {
    // Marks this battery as not smart in the inherited flag.
    mIsSmartBattery = false;
  }
  
  @Override
  public void getCurrentWarningInformation(DJIBaseComponent.DJICompletionCallbackWith<DJIBattery.DJIBatteryWarningInformation> callback)
  {
    if (callback != null) {
      CallbackDispatcher.postWithFailure(callback, DJIBatteryError.COMMON_UNSUPPORTED);
    }
  }
  
  @Override
  public void getSelfDischargeDay(DJIBaseComponent.DJICompletionCallbackWith<Short> callback)
  {
    if (callback != null) {
      CallbackDispatcher.postWithFailure(callback, DJIBatteryError.COMMON_UNSUPPORTED);
    }
  }
  
  @Override
  public void getSerialNumber(DJIBaseComponent.DJICompletionCallbackWith<String> callback)
  {
    if (callback != null) {
      // This override takes its error from DJIError, while the other overrides here use
      // DJIBatteryError.
      CallbackDispatcher.postWithFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }
  }
  
  @Override
  public void getVersion(DJIBaseComponent.DJICompletionCallbackWith<String> callback)
  {
    if (callback != null) {
      CallbackDispatcher.postWithFailure(callback, DJIBatteryError.COMMON_UNSUPPORTED);
    }
  }
  
  @Override
  public void getWarningInformationRecords(DJIBaseComponent.DJICompletionCallbackWith<List<DJIBattery.DJIBatteryWarningInformation>> callback)
  {
    // This override posts without checking the callback for null.
    CallbackDispatcher.postWithFailure(callback, DJIBatteryError.COMMON_UNSUPPORTED);
  }
  
  @Override
  public void setSelfDischargeDay(short days, DJIBaseComponent.DJICompletionCallback callback)
  {
    if (callback != null) {
      CallbackDispatcher.postCompletion(callback, DJIBatteryError.COMMON_UNSUPPORTED);
    }
  }
}
