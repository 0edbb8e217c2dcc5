/*
 * Runnable that passes CameraComponent's static stateTwo to its static stateCallbackTwo.
 */
package dji.sdk.Camera;

class StateNotifierTwo
  implements Runnable
{
  final CameraComponent provider;
  
  StateNotifierTwo(CameraComponent provider)
  {
    this.provider = provider;
  }
  
  @Override
  public void run()
  {
    CameraComponent.stateCallbackTwo.onResult(CameraComponent.stateTwo);
  }
}
