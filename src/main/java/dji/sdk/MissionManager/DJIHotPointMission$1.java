package dji.sdk.MissionManager;

import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class DJIHotPointMission$1
  implements DJIBaseComponent.DJICompletionCallback
{
  private final DJIBaseComponent.DJICompletionCallback callback;
  private final DJIMission.DJIMissionProgressHandler progressHandler;
  
  DJIHotPointMission$1(DJIHotPointMission mission, DJIMission.DJIMissionProgressHandler progressHandler, DJIBaseComponent.DJICompletionCallback callback)
  {
    this.progressHandler = progressHandler;
    this.callback = callback;
  }
  
  @Override
  public void onResult(DJIError error)
  {
    // On success, progressHandler is called without a null check, while the completion callback
    // may be null.
    if (error == null)
    {
      // Marks the manager ready so execution can start; any error clears the flag.
      DJIMissionManager.getInstance().isMissionReadyToExecute = true;
      this.progressHandler.onProgress(DJIMission.DJIProgressType.Upload, 1.0F);
      CallbackDispatcher.postCompletion(this.callback, null);
      return;
    }
    DJIMissionManager.getInstance().isMissionReadyToExecute = false;
    if (this.callback != null) {
      CallbackDispatcher.postCompletion(this.callback, error);
    }
  }
}
