/*
 * A thread that calls registerApp on the manager it was given; the caller must start it.
 */
package dji.sdk.SDKManager;

// Registers the app away from the caller's thread, since the check may wait on the network.
class DJISDKManager$2
  extends Thread
{
  private final DJISDKManager manager;

  DJISDKManager$2(DJISDKManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void run()
  {
    this.manager.registerApp();
  }
}
