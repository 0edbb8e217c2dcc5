/*
 * Callback for a serial-number read. Success stores the value at index 3 of lastInfo and rewrites
 * the info file. Failure changes nothing.
 */
package dji.sdk.SDKManager;

import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

// Keeps the serial number of the new product's handheld controller in the info file.
class DJISDKManager$5
  implements DJIBaseComponent.DJICompletionCallbackWith<String>
{
  DJISDKManager$5(DJISDKManager manager) {}

  @Override
  public void onSuccess(String serialNumber)
  {
    DJISDKManager.lastInfo[3] = serialNumber;
    DJISDKManager.writeInfoToFile(DJISDKManager.mContext);
  }

  @Override
  public void onFailure(DJIError error) {}
}
