package dji.sdk.MissionManager;

import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

// Ignores the result of disabling mission execution after a stop.
class DJIHotPointMission$5$1
  implements DJIBaseComponent.DJICompletionCallback
{
  DJIHotPointMission$5$1(DJIHotPointMission$5 outer) {}
  
  @Override
  public void onResult(DJIError error) {}
}
