package dji.sdk.MissionManager;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataFlycStartHotPointMissionWithInfo;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIMissionManagerError;

class DJIHotPointMission$2
  implements CommandCallback
{
  private final DJIBaseComponent.DJICompletionCallback callback;
  
  DJIHotPointMission$2(DJIHotPointMission mission, DJIBaseComponent.DJICompletionCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void onFailure(CommandError error)
  {
    // callback is posted without a null check here, unlike the other command callbacks.
    CallbackDispatcher.postCompletion(this.callback, DJIMissionManagerError.MISSION_RESULT_FAILED);
  }
  
  @Override
  public void onSuccess(Object data)
  {
    // A delivered reply can still carry a nonzero result code, which is turned into a mission
    // error.
    int result = DataFlycStartHotPointMissionWithInfo.getInstance().getResult();
    if (result == 0)
    {
      CallbackDispatcher.postCompletion(this.callback, null);
      return;
    }
    CallbackDispatcher.postCompletion(this.callback, DJIMissionManager.getDJIErrorByCode(result));
  }
}
