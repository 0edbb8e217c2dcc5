/*
 * Serial-number callback that stores the value at index 3 of lastInfo, overwriting any earlier
 * one, then rewrites the info file; failures are ignored.
 */
package dji.sdk.SDKManager;

import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

// Keeps the serial number of the new product's flight controller in the info file.
class DJISDKManager$6
  implements DJIBaseComponent.DJICompletionCallbackWith<String>
{
  DJISDKManager$6(DJISDKManager manager) {}

  @Override
  public void onSuccess(String serialNumber)
  {
    DJISDKManager.lastInfo[3] = serialNumber;
    DJISDKManager.writeInfoToFile(DJISDKManager.mContext);
  }

  @Override
  public void onFailure(DJIError error) {}
}
