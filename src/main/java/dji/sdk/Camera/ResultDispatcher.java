/*
 * Runnable that, when run, passes CameraBase's static system state to CameraBase's static
 * system-state callback.
 */
package dji.sdk.Camera;

class ResultDispatcher
  implements Runnable
{
  final CameraBase TmpCameraBase;

  ResultDispatcher(CameraBase paramCameraBase)
  {
    TmpCameraBase = paramCameraBase;
  }
  
  @Override
  public void run()
  {
    CameraBase.systemStateCallback.onResult(CameraBase.systemState);
  }
}
