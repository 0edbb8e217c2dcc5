/*
 * Runnable that passes CameraComponent's static stateOne to its static stateCallbackOne.
 */
package dji.sdk.Camera;

class StateNotifierOne
  implements Runnable
{
  final CameraComponent provider;
  
  StateNotifierOne(CameraComponent provider)
  {
    this.provider = provider;
  }
  
  @Override
  public void run()
  {
    CameraComponent.stateCallbackOne.onResult(CameraComponent.stateOne);
  }
}
