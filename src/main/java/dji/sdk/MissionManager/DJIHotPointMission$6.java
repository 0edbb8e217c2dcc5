package dji.sdk.MissionManager;

import dji.internal.callback.CallbackDispatcher;
import dji.log.DJILogHelper;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataFlycHotPointMissionDownload;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIMissionManagerError;

class DJIHotPointMission$6
  implements CommandCallback
{
  private final DJIBaseComponent.DJICompletionCallbackWith callback;
  private final DataFlycHotPointMissionDownload hotPointMissionDownload;
  private final DJIMission.DJIMissionProgressHandler progressHandler;
  
  DJIHotPointMission$6(DJIHotPointMission mission, DataFlycHotPointMissionDownload hotPointMissionDownload, DJIMission.DJIMissionProgressHandler progressHandler, DJIBaseComponent.DJICompletionCallbackWith callback)
  {
    this.hotPointMissionDownload = hotPointMissionDownload;
    this.progressHandler = progressHandler;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(CommandError error)
  {
    DJIMissionManager.inProcess = false;
    DJILogHelper.getInstance().LOGD("DJIHotPointMission", "Cant send pack", true, true);
    CallbackDispatcher.postWithFailure(this.callback, DJIMissionManagerError.MISSION_RESULT_FAILED);
  }
  
  @Override
  public void onSuccess(Object data)
  {
    // Cleared before the result is checked so a rejected download does not block later ones.
    DJIMissionManager.inProcess = false;
    if (DJIMissionManager.getDJIErrorByCode(this.hotPointMissionDownload.getResult()) == null)
    {
      // Build a mission from the downloaded parameters; coordinates arrive in radians.
      DJIHotPointMission mission = new DJIHotPointMission();
      // Coordinates come back in radians and are converted to degrees to match this class.
      mission.latitude = DJIMissionManager.Degree(this.hotPointMissionDownload.getHotPointLatitude());
      mission.longitude = DJIMissionManager.Degree(this.hotPointMissionDownload.getHotPointLongitude());
      mission.altitude = this.hotPointMissionDownload.getHotPointAttitude();
      mission.radius = this.hotPointMissionDownload.getHotPointRadius();
      // The angular speed is truncated toward zero, so 12.9 becomes 12.
      mission.angularVelocity = ((int)this.hotPointMissionDownload.getHotPointAngleSpeed());
      // Only a value of 1 means clockwise; any other value reads as counterclockwise.
      mission.isClockwise = this.hotPointMissionDownload.getHotPointClockWise().value() == 1;
      // Unknown start point or heading values fall back through find to North and
      // AlongCircleLookingForwards.
      mission.startPoint = DJIHotPointMission.DJIHotPointStartPoint.find(this.hotPointMissionDownload.getHotPointToStartPointMode().value());
      mission.heading = DJIHotPointMission.DJIHotPointHeading.find(this.hotPointMissionDownload.getHotPointCameraDir().value());
      // progressHandler is called without a null check, so download needs a non-null handler.
      this.progressHandler.onProgress(DJIMission.DJIProgressType.Download, 1.0F);
      CallbackDispatcher.postWithSuccess(this.callback, mission);
      return;
    }
    DJILogHelper.getInstance().LOGD("DJIHotPointMission", "Result is wrong...", true, true);
    CallbackDispatcher.postWithFailure(this.callback, DJIMissionManager.getDJIErrorByCode(this.hotPointMissionDownload.getResult()));
  }
}
