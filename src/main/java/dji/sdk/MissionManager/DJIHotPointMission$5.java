package dji.sdk.MissionManager;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataFlycCancelHotPointMission;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIMissionManagerError;

class DJIHotPointMission$5
  implements CommandCallback
{
  private final DJIBaseComponent.DJICompletionCallback callback;
  
  DJIHotPointMission$5(DJIHotPointMission mission, DJIBaseComponent.DJICompletionCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void onFailure(CommandError error)
  {
    if (this.callback != null) {
      CallbackDispatcher.postCompletion(this.callback, DJIMissionManagerError.MISSION_RESULT_FAILED);
    }
  }
  
  @Override
  public void onSuccess(Object data)
  {
    // Success is reported before execution is disabled, so the caller is not told whether the
    // disable worked.
    int result = DataFlycCancelHotPointMission.getInstance().getResult();
    if (result == 0)
    {
      if (this.callback != null) {
        CallbackDispatcher.postCompletion(this.callback, null);
      }
      // Mission execution is disabled only after a successful cancel, and any failure of that step
      // is ignored.
      DJIMissionManager.setMissionExecutionEnable(false, new DJIHotPointMission$5$1(this));
      return;
    }
    if (this.callback != null) {
      CallbackDispatcher.postCompletion(this.callback, DJIMissionManager.getDJIErrorByCode(result));
    }
  }
}
