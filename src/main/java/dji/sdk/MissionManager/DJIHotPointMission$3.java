package dji.sdk.MissionManager;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataFlycHotPointMissionSwitch;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIMissionManagerError;

class DJIHotPointMission$3
  implements CommandCallback
{
  private final DJIBaseComponent.DJICompletionCallback callback;
  
  DJIHotPointMission$3(DJIHotPointMission mission, DJIBaseComponent.DJICompletionCallback callback)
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
    // The switch command is shared with resume, so the result is read from the same singleton.
    int result = DataFlycHotPointMissionSwitch.getInstance().getResult();
    if (result == 0)
    {
      if (this.callback != null) {
        CallbackDispatcher.postCompletion(this.callback, null);
      }
      return;
    }
    if (this.callback != null) {
      CallbackDispatcher.postCompletion(this.callback, DJIMissionManager.getDJIErrorByCode(result));
    }
  }
}
