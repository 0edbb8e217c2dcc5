/*
 * Runnable posted after each state push, giving the current static SSD state to the listener.
 */
package dji.sdk.Camera;

class StateUpdateNotifier
  implements Runnable
{
  final ZenmuseX5RCamera camera;
  
  StateUpdateNotifier(ZenmuseX5RCamera camera)
  {
    this.camera = camera;
  }
  
  @Override
  public void run()
  {
    ZenmuseX5RCamera.updateSsdStateCallback.onResult(ZenmuseX5RCamera.ssdState);
  }
}
