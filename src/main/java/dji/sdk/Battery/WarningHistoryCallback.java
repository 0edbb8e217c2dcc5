/*
 * Builds a list of battery warning records from the shared battery history once a history command
 * succeeds, and posts that list as a success. Each history entry after the first is decoded bit by
 * bit into a DJIBatteryWarningInformation bound to the battery held by this handler. Failures are
 * mapped with the general DJIError.getDJIError, not the battery-specific one.
 */
package dji.sdk.Battery;

import dji.internal.callback.CallbackDispatcher;
import dji.log.DJILogHelper;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataCenterGetBatteryHistory;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

import java.util.ArrayList;
import java.util.List;

class WarningHistoryCallback
  implements CommandCallback
{
  final DJIAircraftBattery battery;
  private final DJIBaseComponent.DJICompletionCallbackWith<List<DJIBattery.DJIBatteryWarningInformation>> callback;
  
  WarningHistoryCallback(DJIAircraftBattery battery, DJIBaseComponent.DJICompletionCallbackWith<List<DJIBattery.DJIBatteryWarningInformation>> callback)
  {
    this.battery = battery;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(CommandError error)
  {
    if (callback != null) {
      CallbackDispatcher.postWithFailure(callback, DJIError.getDJIError(error));
    }
  }
  
  @Override
  public void onSuccess(Object result)
  {
    // History is read from the shared DataCenterGetBatteryHistory instance. A null or empty array
    // posts an empty list.
    int[] history = DataCenterGetBatteryHistory.getInstance().getHistory();
    // The null and length log lines are for diagnostics only and do not change the result.
    DJILogHelper.getInstance().LOGD("DJIAircraftBattery", "history is null " + (history == null));
    ArrayList warnings = new ArrayList();
    if (history != null) {
      DJILogHelper.getInstance().LOGD("DJIAircraftBattery", "history length " + history.length);
    }
    if (history != null && history.length > 0)
    {
      // the first entry is skipped; each later entry is a set of warning bits
      int j = 1;
      // A one-element history therefore also yields an empty list.
      while (j < history.length)
      {
        // Five flags come from bits 0, 2, 4, 6 and 17, and two three-bit fields come from bits 7
        // to 9 and 10 to 12. For example, an entry of 0x20481 sets the bit 0 and bit 17 flags to
        // true and both fields to 1.
        DJIBattery.DJIBatteryWarningInformation warningInformation = battery.new DJIBatteryWarningInformation((history[j] & 0x1) == 1, (history[j] & 0x4) == 4, (history[j] & 0x10) == 16, (history[j] & 0x40) == 64, (history[j] & 0x20000) == 131072, (short)(history[j] >> 7 & 0x7), (short)(history[j] >> 10 & 0x7));
        warnings.add(warningInformation);
        j += 1;
      }
    }
    CallbackDispatcher.postWithSuccess(callback, warnings);
  }
}
