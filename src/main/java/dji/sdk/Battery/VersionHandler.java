/*
 * Reads a battery's firmware version string once a version request succeeds, taking it from the
 * request object given at construction, and posts it as a success. A failure posts the converted
 * battery error when a callback is present.
 */
package dji.sdk.Battery;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBatteryError;

class VersionHandler
  implements CommandCallback
{
  final DJIAircraftBattery battery;
  private final DJIBaseComponent.DJICompletionCallbackWith<String> callback;
  private final DataCommonGetVersion version;
  
  VersionHandler(DJIAircraftBattery battery, DataCommonGetVersion version, DJIBaseComponent.DJICompletionCallbackWith<String> callback)
  {
    this.battery = battery;
    this.version = version;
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
    // The request object formats the version with "." as its argument, and the result is posted
    // without further checks.
    String firmVer = version.getFirmVer(".");
    CallbackDispatcher.postWithSuccess(callback, firmVer);
  }
}
