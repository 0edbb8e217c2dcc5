/*
 * Describes a circling flight around a fixed coordinate and drives it through flight-controller
 * commands. Public fields hold the circle's parameters. uploadMission only enables mission
 * execution, while startMissionExecution checks radius and coordinates and then sends every
 * parameter in one start command. Pause, resume and stop go out as separate commands. Each
 * command's nested callback reads the numeric result from that command's singleton, treats 0 as
 * success and otherwise maps the code through DJIMissionManager.getDJIErrorByCode. Download reads
 * the parameters back into a new mission object and is guarded by the shared static
 * DJIMissionManager.inProcess flag.
 */
package dji.sdk.MissionManager;

import dji.internal.callback.CallbackDispatcher;
import dji.log.DJILogHelper;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataFlycCancelHotPointMission;
import dji.midware.data.model.P3.DataFlycHotPointMissionDownload;
import dji.midware.data.model.P3.DataFlycHotPointMissionSwitch;
import dji.midware.data.model.P3.DataFlycStartHotPointMissionWithInfo;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIMissionManagerError;

public class DJIHotPointMission
  extends DJIMission
{
  /**
   * Bounds used by startMissionExecution and maxAngularVelocityForRadius; a radius outside 5 to
   * 500 is turned away before any command is sent.
   */
  public static final float DJI_HOTPOINT_MAX_RADIUS = 500.0F;
  public static final float DJI_HOTPOINT_MIN_RADIUS = 5.0F;
  private static final String TAG = "DJIHotPointMission";
  public double altitude = 20.0D;
  /**
   * Sent unchanged as the start command's velocity; download fills it by truncating the reported
   * speed to an int.
   */
  public int angularVelocity = 10;
  /**
   * heading and startPoint are dereferenced by startMissionExecution, so they must be non-null
   * when it runs; both constructors set defaults for them.
   */
  public DJIHotPointHeading heading;
  public boolean isClockwise = false;
  /**
   * A default of 181 lies beyond the degree range of any latitude or longitude, so a mission from
   * the no-argument constructor has no usable centre until both are set.
   */
  public double latitude = 181.0D;
  public double longitude = 181.0D;
  public double radius = 5.0D;
  public DJIHotPointStartPoint startPoint;
  
  /**
   * Defaults are not clockwise, start from the nearest point and camera towards the hotpoint, with
   * radius 5, altitude 20 and angular velocity 10.
   */
  public DJIHotPointMission()
  {
    super(DJIMission.DJIMissionType.Hotpoint);
    this.isClockwise = false;
    this.startPoint = DJIHotPointStartPoint.Nearest;
    this.heading = DJIHotPointHeading.TowardsHotPoint;
  }
  
  public DJIHotPointMission(double latitude, double longitude)
  {
    // Chained so the enum defaults are set before the coordinates are overwritten.
    this();
    this.latitude = latitude;
    this.longitude = longitude;
  }
  
  private static double Degree(double radians)
  {
    // Converts radians to degrees, e.g. 0.5 rad gives about 28.65.
    return 180.0D * radians / 3.141592653589793D;
  }
  
  // Returns 0 for a radius outside the allowed range; otherwise the angular velocity is capped at 30.
  public static double maxAngularVelocityForRadius(double radius)
  {
    double maxAngularVelocity = 30.0D;
    if ((radius < 5.0D) || (radius > 500.0D)) {
      return 0.0D;
    }
    // 10 / radius is read as radians and converted to degrees. Radius 5 gives 2 rad, about 114.6,
    // which is capped to 30. Radius 100 gives 0.1 rad, about 5.73. The cap binds below a radius of
    // about 19.1, where 10 / radius is about 0.5236 rad.
    double ratio = 10.0D / radius;
    if (Degree(ratio) > maxAngularVelocity) {
      return maxAngularVelocity;
    }
    return Degree(ratio);
  }
  
  @Override
  void downloadMission(DJIMission.DJIMissionProgressHandler progressHandler, DJIBaseComponent.DJICompletionCallbackWith<DJIMission> callback)
  {
    // inProcess is static and shared, so only one download runs at a time; DownloadCallback clears
    // it on both success and failure.
    if (!DJIMissionManager.inProcess)
    {
      DJIMissionManager.inProcess = true;
      DataFlycHotPointMissionDownload download = DataFlycHotPointMissionDownload.getInstance();
      download.start(new DownloadCallback(this, download, progressHandler, callback));
      return;
    }
    // While the flag is set the request fails at once rather than being queued.
    DJILogHelper.getInstance().LOGD("DJIHotPointMission", "Is processing...", true, true);
    CallbackDispatcher.postWithFailure(callback, DJIMissionManagerError.MISSION_RESULT_FAILED);
  }
  
  @Override
  void pauseMissionExecution(DJIBaseComponent.DJICompletionCallback callback)
  {
    DataFlycHotPointMissionSwitch.getInstance().setSwitch(DataFlycHotPointMissionSwitch.HOTPOINTMISSIONSWITCH.PAUSE).start(new SwitchCallback(this, callback));
  }
  
  @Override
  void resumeMissionExecution(DJIBaseComponent.DJICompletionCallback callback)
  {
    DataFlycHotPointMissionSwitch.getInstance().setSwitch(DataFlycHotPointMissionSwitch.HOTPOINTMISSIONSWITCH.RESUME).start(new SwitchCallback(this, callback));
  }
  
  @Override
  void startMissionExecution(DJIBaseComponent.DJICompletionCallback callback)
  {
    // Radius is checked first, so an out-of-range radius is reported even when the coordinates are
    // also invalid; both cases post the same error.
    if ((this.radius > DJI_HOTPOINT_MAX_RADIUS) || (this.radius < DJI_HOTPOINT_MIN_RADIUS))
    {
      if (callback != null) {
        CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.MISSION_RESULT_MISSION_PARAM_INVALID);
      }
      return;
    }
    if (!DJIMissionManager.checkValidGPSCoordinate(this.latitude, this.longitude))
    {
      CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.MISSION_RESULT_MISSION_PARAM_INVALID);
      return;
    }
    // Each setter returns the singleton command, so one chain configures and sends it; enum fields
    // go out as their wire values and isClockwise as 1 or 0.
    DataFlycStartHotPointMissionWithInfo.getInstance().setLatitude(DJIMissionManager.Radian(this.latitude)).setLongitude(DJIMissionManager.Radian(this.longitude)).setAltitude(this.altitude).setRadious(this.radius).setVelocity(this.angularVelocity).setRotationDir(DataFlycStartHotPointMissionWithInfo.ROTATION_DIR.find(this.isClockwise ? 1 : 0)).setCameraDir(DataFlycStartHotPointMissionWithInfo.CAMERA_DIR.find(this.heading.value())).setToStartPointMode(DataFlycStartHotPointMissionWithInfo.TO_START_POINT_MODE.find(this.startPoint.value())).start(new StartCallback(this, callback));
  }
  
  @Override
  void stopMissionExecution(DJIBaseComponent.DJICompletionCallback callback)
  {
    // Mission execution is turned off only after the cancel command reports result 0, in
    // StopCallback.
    DataFlycCancelHotPointMission.getInstance().start(new StopCallback(this, callback));
  }
  
  @Override
  void uploadMission(DJIMission.DJIMissionProgressHandler progressHandler, DJIBaseComponent.DJICompletionCallback callback)
  {
    // Upload sends no mission parameters; it only turns mission execution on, and UploadCallback
    // records whether the mission is ready.
    DJIMissionManager.setMissionExecutionEnable(true, new UploadCallback(this, progressHandler, callback));
  }
  
  /**
   * Wire values do not follow declaration order (backwards circling is 5), so lookups go through
   * find and value, not ordinal.
   */
  public static enum DJIHotPointHeading
  {
    AlongCircleLookingForwards(0),
    AlongCircleLookingBackwards(5),
    TowardsHotPoint(1),
    AwayFromHotPoint(2),
    ControlledByRemoteController(3),
    UsingInitialHeading(4);
    
    private int value;
    
    private DJIHotPointHeading(int value)
    {
      this.value = value;
    }
    
    public static DJIHotPointHeading find(int value)
    {
      // Unmatched values fall back to AlongCircleLookingForwards: find(5) returns
      // AlongCircleLookingBackwards, while find(9) returns AlongCircleLookingForwards.
      DJIHotPointHeading heading = AlongCircleLookingForwards;
      int i = 0;
      while (i < values().length)
      {
        if (values()[i]._equals(value))
        {
          heading = values()[i];
          return heading;
        }
        i += 1;
      }
      return heading;
    }
    
    public boolean _equals(int value)
    {
      return this.value == value;
    }
    
    public int value()
    {
      return this.value;
    }
  }
  
  /**
   * Progress snapshot that pairs the execution state with the current distance to the hotpoint;
   * the package-private setters let the owning package update it in place.
   */
  public static class DJIHotPointMissionStatus
    extends DJIMission.DJIMissionProgressStatus
  {
    private float mCurrentRadius;
    private DJIMissionManagerError mError;
    private DJIHotpointMissionExecutionState mExeccutionState;
    
    public DJIHotPointMissionStatus(DJIHotpointMissionExecutionState executionState, float currentRadius, DJIError error)
    {
      super(error);
      this.mExeccutionState = executionState;
      this.mCurrentRadius = currentRadius;
    }
    
    public float getCurrentDistanceToHotpoint()
    {
      return this.mCurrentRadius;
    }
    
    public DJIHotPointMission.DJIHotpointMissionExecutionState getExecutionState()
    {
      return this.mExeccutionState;
    }
    
    void setCurrentRadius(float currentRadius)
    {
      this.mCurrentRadius = currentRadius;
    }
    
    void setExecState(DJIHotPointMission.DJIHotpointMissionExecutionState executionState)
    {
      this.mExeccutionState = executionState;
    }
  }
  
  public static enum DJIHotPointStartPoint
  {
    North(0),
    South(1),
    West(2),
    East(3),
    Nearest(4);
    
    private int value;
    
    private DJIHotPointStartPoint(int value)
    {
      this.value = value;
    }
    
    public static DJIHotPointStartPoint find(int value)
    {
      // Unknown values fall back to North, e.g. find(7) returns North.
      DJIHotPointStartPoint point = North;
      int i = 0;
      while (i < values().length)
      {
        if (values()[i]._equals(value))
        {
          point = values()[i];
          return point;
        }
        i += 1;
      }
      return point;
    }
    
    public boolean _equals(int value)
    {
      return this.value == value;
    }
    
    public int value()
    {
      return this.value;
    }
  }
  
  public static enum DJIHotpointMissionExecutionState
  {
    Initializing(0),
    Moving(1),
    Paused(2);
    
    private int value;
    
    private DJIHotpointMissionExecutionState(int value)
    {
      this.value = value;
    }
    
    public static DJIHotpointMissionExecutionState find(int value)
    {
      // Unknown values fall back to Initializing.
      DJIHotpointMissionExecutionState state = Initializing;
      int i = 0;
      while (i < values().length)
      {
        if (values()[i]._equals(value))
        {
          state = values()[i];
          return state;
        }
        i += 1;
      }
      return state;
    }
    
    public boolean _equals(int value)
    {
      return this.value == value;
    }
    
    public int value()
    {
      return this.value;
    }
  }
  
  static class UploadCallback
    implements DJIBaseComponent.DJICompletionCallback
  {
    private final DJIBaseComponent.DJICompletionCallback callback;
    private final DJIMission.DJIMissionProgressHandler progressHandler;
  
    UploadCallback(DJIHotPointMission mission, DJIMission.DJIMissionProgressHandler progressHandler, DJIBaseComponent.DJICompletionCallback callback)
    {
      this.progressHandler = progressHandler;
      this.callback = callback;
    }
  
    @Override
    public void onResult(DJIError error)
    {
      // A null error means execution was enabled: the manager is marked ready and progress jumps
      // straight to 1.0 before success is posted.
      if (error == null)
      {
        DJIMissionManager.getInstance().isMissionReadyToExecute = true;
        this.progressHandler.onProgress(DJIMission.DJIProgressType.Upload, 1.0F);
        CallbackDispatcher.postCompletion(this.callback, null);
        return;
      }
      // Any error clears the ready flag, so an earlier successful upload no longer counts.
      DJIMissionManager.getInstance().isMissionReadyToExecute = false;
      if (this.callback != null) {
        CallbackDispatcher.postCompletion(this.callback, error);
      }
    }
  }
  
  static class StartCallback
    implements CommandCallback
  {
    private final DJIBaseComponent.DJICompletionCallback callback;
  
    StartCallback(DJIHotPointMission mission, DJIBaseComponent.DJICompletionCallback callback)
    {
      this.callback = callback;
    }
  
    @Override
    public void onFailure(CommandError error)
    {
      // A transport failure is reported as a generic failed result, and the CommandError detail is
      // dropped.
      CallbackDispatcher.postCompletion(this.callback, DJIMissionManagerError.MISSION_RESULT_FAILED);
    }
  
    @Override
    public void onSuccess(Object data)
    {
      // The result is read from the command singleton rather than from data; 0 is success and any
      // other code is mapped to an error.
      int result = DataFlycStartHotPointMissionWithInfo.getInstance().getResult();
      if (result == 0)
      {
        CallbackDispatcher.postCompletion(this.callback, null);
        return;
      }
      CallbackDispatcher.postCompletion(this.callback, DJIMissionManager.getDJIErrorByCode(result));
    }
  }
  
  static class SwitchCallback
    implements CommandCallback
  {
    private final DJIBaseComponent.DJICompletionCallback callback;
  
    SwitchCallback(DJIHotPointMission mission, DJIBaseComponent.DJICompletionCallback callback)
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
      // Pause and resume share the switch command, so the result is read from its singleton.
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
  
  static class StopCallback
    implements CommandCallback
  {
    private final DJIBaseComponent.DJICompletionCallback callback;
  
    StopCallback(DJIHotPointMission mission, DJIBaseComponent.DJICompletionCallback callback)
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
      // The cancel command's own result decides success, in the same 0-or-mapped-code way as
      // start.
      int result = DataFlycCancelHotPointMission.getInstance().getResult();
      if (result == 0)
      {
        if (this.callback != null) {
          CallbackDispatcher.postCompletion(this.callback, null);
        }
        // Disabling follows only a successful cancel and runs after the caller's completion is
        // posted, so the caller is never told whether disabling worked.
        DJIMissionManager.setMissionExecutionEnable(false, new ExecutionDisabledCallback(this));
        return;
      }
      if (this.callback != null) {
        CallbackDispatcher.postCompletion(this.callback, DJIMissionManager.getDJIErrorByCode(result));
      }
    }
  }
  
  // Ignores the result of disabling mission execution after a stop.
  static class ExecutionDisabledCallback
    implements DJIBaseComponent.DJICompletionCallback
  {
    ExecutionDisabledCallback(StopCallback outer) {}
  
    @Override
    public void onResult(DJIError error) {}
  }
  
  static class DownloadCallback
    implements CommandCallback
  {
    private final DJIBaseComponent.DJICompletionCallbackWith callback;
    private final DataFlycHotPointMissionDownload hotPointMissionDownload;
    private final DJIMission.DJIMissionProgressHandler progressHandler;
  
    DownloadCallback(DJIHotPointMission mission, DataFlycHotPointMissionDownload hotPointMissionDownload, DJIMission.DJIMissionProgressHandler progressHandler, DJIBaseComponent.DJICompletionCallbackWith callback)
    {
      this.hotPointMissionDownload = hotPointMissionDownload;
      this.progressHandler = progressHandler;
      this.callback = callback;
    }
  
    @Override
    public void onFailure(CommandError error)
    {
      // Released here too, since otherwise every later download would fail as busy.
      DJIMissionManager.inProcess = false;
      DJILogHelper.getInstance().LOGD("DJIHotPointMission", "Cant send pack", true, true);
      CallbackDispatcher.postWithFailure(this.callback, DJIMissionManagerError.MISSION_RESULT_FAILED);
    }
  
    @Override
    public void onSuccess(Object data)
    {
      // Cleared before the result is checked, so an error reply also releases the download lock.
      DJIMissionManager.inProcess = false;
      // A null from getDJIErrorByCode is taken as success.
      if (DJIMissionManager.getDJIErrorByCode(this.hotPointMissionDownload.getResult()) == null)
      {
        // Build a mission from the downloaded parameters; coordinates arrive in radians.
        DJIHotPointMission mission = new DJIHotPointMission();
        mission.latitude = DJIMissionManager.Degree(this.hotPointMissionDownload.getHotPointLatitude());
        mission.longitude = DJIMissionManager.Degree(this.hotPointMissionDownload.getHotPointLongitude());
        mission.altitude = this.hotPointMissionDownload.getHotPointAttitude();
        mission.radius = this.hotPointMissionDownload.getHotPointRadius();
        // The cast truncates, e.g. 12.7 becomes 12.
        mission.angularVelocity = ((int)this.hotPointMissionDownload.getHotPointAngleSpeed());
        // Value 1 maps to clockwise, matching the 1 or 0 that startMissionExecution sends.
        mission.isClockwise = this.hotPointMissionDownload.getHotPointClockWise().value() == 1;
        // Unrecognised firmware codes fall back through find to North and
        // AlongCircleLookingForwards.
        mission.startPoint = DJIHotPointMission.DJIHotPointStartPoint.find(this.hotPointMissionDownload.getHotPointToStartPointMode().value());
        mission.heading = DJIHotPointMission.DJIHotPointHeading.find(this.hotPointMissionDownload.getHotPointCameraDir().value());
        // Progress reaches 1.0 in one step before the new mission is posted.
        this.progressHandler.onProgress(DJIMission.DJIProgressType.Download, 1.0F);
        CallbackDispatcher.postWithSuccess(this.callback, mission);
        return;
      }
      DJILogHelper.getInstance().LOGD("DJIHotPointMission", "Result is wrong...", true, true);
      CallbackDispatcher.postWithFailure(this.callback, DJIMissionManager.getDJIErrorByCode(this.hotPointMissionDownload.getResult()));
    }
  }
}
