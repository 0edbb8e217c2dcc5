/*
 * Runnable that hands the shared static SSD state to the registered update callback.
 */
package dji.sdk.Camera;

class StateInitNotifier
  implements Runnable
{
  final ZenmuseX5RCamera camera;
  
  StateInitNotifier(ZenmuseX5RCamera camera)
  {
    this.camera = camera;
  }
  
  @Override
  public void run()
  {
    // Reads both static fields when run, not when posted.
    ZenmuseX5RCamera.updateSsdStateCallback.onResult(ZenmuseX5RCamera.ssdState);
  }
}
