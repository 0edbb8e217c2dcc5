/*
 * A Runnable wrapper around writeInfoToFile that skips the write while no context has been stored.
 */
package dji.sdk.SDKManager;

// Task that saves the start count, install id and last product to the info file.
class DJISDKManager$3
  implements Runnable
{
  DJISDKManager$3(DJISDKManager manager) {}

  @Override
  public void run()
  {
    if (DJISDKManager.mContext != null) {
      DJISDKManager.writeInfoToFile(DJISDKManager.mContext);
    }
  }
}
