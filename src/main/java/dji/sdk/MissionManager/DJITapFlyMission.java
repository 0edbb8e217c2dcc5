package dji.sdk.MissionManager;

import android.graphics.PointF;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataEyeGetPushException;
import dji.midware.data.model.P3.DataEyeGetPushPointState;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataEyeSendControl;
import dji.midware.data.model.P3.DataEyeSendTapFlyPoint;
import dji.midware.data.model.P3.DataEyeSetFlyParam;
import dji.midware.data.model.P3.DataSetConfigParams;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIMissionManagerError;
import dji.sdk.util.DJIVector;
import dji.sdk.util.DirectionCalculate;
import dji.sdk.util.Util;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * This class is used to control dji_tapfly mission. When dji_tapfly mission is being executed,
 * it will lead to aircraft flying towards to a direction which is calculated by giving the position of the target object on
 * camera image.
 */
public class DJITapFlyMission extends DJIMission {
    /**
     * This enum is the execution state of dji_tapfly mission.
     */
    public enum DJITapFlyMissionExecutionState {
        /**
         * The state value if dji_tapfly mission cannot be executed.
         */
        CannotExecute(1),
        /**
         * The state value when dji_tapfly mission is in execution.
         */
        Executing(2),

        Unknown(256);
        private int value;

        /**
         * Initialize the enum.
         * @param value
         */
        DJITapFlyMissionExecutionState(int value) {
            this.value = value;
        }

        /**
         * Get the value of enum.
         * @return int
         */
        public int value() {
            return value;
        }

        /**
         * Any value that matches no constant, including 0, maps to Unknown.
         */
        public static DJITapFlyMissionExecutionState find(int value) {
            DJITapFlyMissionExecutionState _enum = DJITapFlyMissionExecutionState.Unknown;
            for (int i = 0; i < DJITapFlyMissionExecutionState.values().length; i++) {
                if (DJITapFlyMissionExecutionState.values()[i]._equals(value)) {
                    _enum = DJITapFlyMissionExecutionState.values()[i];
                    break;
                }
            }
            return _enum;
        }

        public boolean _equals(int value) {
            return this.value == value;
        }
    }

    /**
     * This enum is the direction to bypass obstacle if aircraft detects an obstacle in the front.
     */
    public enum DJIBypassDirection {
        /**
         * No bypass direction.
         */
        None(0),
        /**
         * Choose the right direction to bypass obstacle.
         */
        Right(1),
        /**
         * Choose the left direction to bypass obstacle.
         */
        Left(2),
        /**
         * Choose the over direction to bypass obstacle.
         */
        Over(3),
        /**
         * Not known bypass direction.
         */
        Unknown(255);

        private int value;

        /**
         * Initialize the enum.
         * @param value
         */
        DJIBypassDirection(int value) {
            this.value = value;
        }

        /**
         * Get the value of enum.
         * @return int
         */
        public int value() {
            return value;
        }

        public boolean _equals(int value) {
            return this.value == value;
        }

        /**
         * Unmatched values map to Unknown, whose own value is 255.
         */
        public static DJIBypassDirection find(int value) {
            DJIBypassDirection _enum = DJIBypassDirection.Unknown;
            for (int i = 0; i < DJIBypassDirection.values().length; i++) {
                if (DJIBypassDirection.values()[i]._equals(value)) {
                    _enum = DJIBypassDirection.values()[i];
                    break;
                }
            }
            return _enum;
        }
    }

    /**
     * This class is the progress status report for a DJITapFlyMission.
     */
    public static class DJITapFlyMissionProgressStatus extends DJIMissionProgressStatus {

        /**
         * Get the direction to bypass obstacle.
         * @return DJIBypassDirection
         */
        public DJIBypassDirection getBypassDirection() {
            return bypassDirection;
        }

        private DJIBypassDirection bypassDirection = DJIBypassDirection.Unknown;

        /**
         * Get the image location for executing tapfly mission.
         * @return PointF
         */
        public PointF getImageLocation() {
            return imageLocation;
        }

        private PointF imageLocation;

        /**
         * Get the direction which records the information of tapfly mission status.
         * @return DJIVector
         */
        public DJIVector getDirection() {
            return direction;
        }

        private DJIVector direction;

        /**
         * Set the flight direction and update the image location derived from it.
         * @param direction
         */
        void setDirection(DJIVector direction) {
            this.direction = direction;
            // The image location is always recomputed from the new direction, so the two fields
            // never disagree after this setter is called.
            imageLocation = getTapFlyPointFromTapFlyDirection(direction);
        }

        /**
         * Set the direction to bypass obstacle.
         * @param direction
         */
        void setBypassDirection(DJIBypassDirection direction) {
            this.bypassDirection = direction;
        }

        /**
         * Set the execute state of dji_tapfly mission.
         * @param flightState
         */
        void setFlightState(DJITapFlyMissionExecutionState flightState) {
            this.flightState = flightState;
        }

        /**
         * Get the execute state of dji_tapfly mission.
         * @return DJITapFlyMissionExecutionState
         */
        public DJITapFlyMissionExecutionState getExecutionState() {
            return flightState;
        }

        private DJITapFlyMissionExecutionState flightState;

        /**
         * The two target flags are accepted but not stored. imageLocation stays null here, because
         * only setDirection derives it.
         */
        public DJITapFlyMissionProgressStatus(DJITapFlyMissionExecutionState state, DJIVector direction, boolean targetIsCanceled, boolean targetIsLost, DJIBypassDirection bypassDirection) {
            flightState = state;
            this.direction = direction;
            this.bypassDirection = bypassDirection;
        }

        public DJITapFlyMissionProgressStatus() {
        }
    }

    private static final String TAG = DJITapFlyMission.class.getSimpleName();
    public PointF imageLocationToCalculateDirection;

    /**
     * Get DJIError from DataEyeGetPushException.
     * @param exception
     * @return List
     */
    static List<DJIError> getDJIError(DataEyeGetPushException exception) {
        // Each raised flag adds its own error, in a fixed order. No flags gives an empty list,
        // never null.
        List<DJIError> resultList = new LinkedList<DJIError>();
        if (exception.isFusionDataAbnormal())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_VISION_DATA_ABNORMAL);
        }
        if (exception.isInNonFlyZone())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_AIRCRAFT_IN_NOFLYZONE);
        }
        if (exception.isOutOfControl())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_VISION_SYSTEM_NOT_AUTHORIZED);
        }
        if (exception.isNonFlying())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_AIRCRAFT_NOT_IN_THE_AIR);
        }
        if (exception.isFrontSensorDemarkAbnormal())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_VISION_SYSTEM_NEED_CALIBRATION);
        }
        if (exception.isFrontImageDiff())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_FEATURE_POINT_CANNOT_MATCH);
        }
        if (exception.isFronImageUnderExposure())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_VISION_SENSOR_UNDEREXPOSED);
        }
        if (exception.isFronImageOverExposure())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_VISION_SENSOR_OVEREXPOSED);
        }
        if (exception.isVisualDataAbnormal())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_VISION_SENSOR_LOW_QUALITY);
        }
        if (exception.isRunningDelay())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_VISION_SYSTEM_ERROR);
        }
        if (exception.cantDetour())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_CANNOT_BYPASS_OBSTACLE);
        }
        if (exception.isUserQuickPullPitch())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_USER_STOPPED);
        }
        if (exception.rcNotInFMode())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_RC_MODE_ERROR);
        }
        return resultList;
    }

    /**
     * Get DJIError from DataEyeGetPushPointState.
     * @param pointState
     * @return List
     */
    static List<DJIError> getDJIError(DataEyeGetPushPointState pointState){
        // This mapping uses the same error kinds as the exception overload, but it is driven by
        // fewer flags.
        List<DJIError> resultList = new LinkedList<DJIError>();
        if (pointState.isNonInFlying())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_AIRCRAFT_NOT_IN_THE_AIR);
        }
        if (pointState.isFrontDemarkError())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_VISION_SYSTEM_NEED_CALIBRATION);
        }
        if (pointState.isFrontImageDiff())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_FEATURE_POINT_CANNOT_MATCH);
        }
        if (pointState.isFrontImageUnderExposure())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_VISION_SENSOR_UNDEREXPOSED);
        }
        if (pointState.isFrontImageOverExposure())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_VISION_SENSOR_OVEREXPOSED);
        }
        if (pointState.isRunningDelay())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_VISION_SYSTEM_ERROR);
        }
        if (pointState.cantDetour())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_CANNOT_BYPASS_OBSTACLE);
        }
        if (pointState.isUserQuickPullPitch())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_USER_STOPPED);
        }
        if (pointState.rcNotInFMode())
        {
            resultList.add(DJIMissionManagerError.MISSION_RESULT_RC_MODE_ERROR);
        }
        return resultList;
    }

    /**
     * Get the tap direction from tapfly information.
     * @param direction
     * @return PointF
     */
    static PointF getTapFlyPointFromTapFlyDirection(DJIVector direction) {
        // The three vector components are passed in x, y, z order, and only the first two outputs
        // become the image point.
        float[] outPoints = DirectionCalculate.calculateCurrMovingDir(new float[]{direction.x, direction.y, direction.z});
        return new PointF(outPoints[0], outPoints[1]);
    }

    /**
     * Set auto fly speed for dji_tapfly mission.
     * @param speed
     * @param callback
     */
    public static void setAutoFlightSpeed(float speed, DJIBaseComponent.DJICompletionCallback callback) {
        setPointSpeed(speed, callback);
    }

    static void setPointSpeed(float speed, DJIBaseComponent.DJICompletionCallback callback) {
        DataEyeSetFlyParam mModel = new DataEyeSetFlyParam();
        mModel.setIsGet(false);
        mModel.setParamType(DataEyeSetFlyParam.ParamType.FLY_USER_SPEED);
        mModel.setFloatValue(speed);
        mModel.start(new DataCallback() {
            public void onSuccess(Object model) {
                CallbackDispatcher.postCompletion(callback, null);
            }

            public void onFailure(CommandError Error) {
                CallbackDispatcher.postCompletion(callback, DJIError.getDJIError(Error));

            }
        });
    }

    /**
     * Set the flag for dji_tapfly flight mission in order to start horizontal obstacle avoidance or not.
     */
    public boolean isHorizontalObstacleAvoidanceEnabled = false;

    /**
     * Set auto fly speed for dji_tapfly flight mission.
     */
    public float autoFlightSpeed = 5;

    /**
     * Set the direction to bypass obstacle while aircraft is in dji_tapfly flight mission.
     * @param isEnable
     */
    static void setHorizontalObstacleAvoidanceEnabled(boolean isEnable, DJIBaseComponent.DJICompletionCallback callback) {
        // The avoidance flag is sent as an integer: 1 when enabled, 0 when disabled.
        final int value = isEnable ? 1 : 0;

        DataEyeSetFlyParam model = new DataEyeSetFlyParam();
        model.setIsGet(false);
        model.setParamType(DataEyeSetFlyParam.ParamType.FLY_PARALLEL_GO);
        model.setIntValue(value);
        model.start(new DataCallback() {

            public void onSuccess(Object model) {
                CallbackDispatcher.postCompletion(callback, null);
            }

            public void onFailure(CommandError Error) {
                CallbackDispatcher.postCompletion(callback, DJIError.getDJIError(Error));
            }
        });
    }

    /**
     * Set the yaw response flag.
     * @param isOn
     */
    void setYawResponse(boolean isOn, DJIBaseComponent.DJICompletionCallback callback){
        DataEyeSetFlyParam mModel = new DataEyeSetFlyParam();
        mModel.setIsGet(false);
        mModel.setParamType(DataEyeSetFlyParam.ParamType.FLY_YAW_RESPONE);

        // Unlike the avoidance flag, the yaw flag is sent as a float value of 1 or 0.
        mModel.setFloatValue(isOn ? 1 : 0);
        mModel.start(new DataCallback() {
            public void onSuccess(Object model) {
                CallbackDispatcher.postCompletion(callback, null);
            }

            public void onFailure(CommandError Error) {
                CallbackDispatcher.postCompletion(callback, DJIError.getDJIError(Error));

            }
        });
    }

    /**
     * Some parameters which are used to control dji_tapfly mission.
     */
    private int mPointSequence = Integer.MIN_VALUE;
    CountDownLatch mCDL;
    boolean isInStart;
    boolean isInStop;
    DJIError mDJIError;

    /**
     * Called with the result of the tap-fly point command sent on start.
     * @param isSuccessed
     * @param djiError
     */
    void onPrepareGetResult(boolean isSuccessed, DJIError djiError) {
        // A result is taken only while a start is waiting for it. Results outside that window are
        // ignored, so they never change mDJIError or count down the latch.
        if (isInStart) {
            if (isSuccessed) {
                mDJIError = null;
            } else {
                mDJIError = djiError;
            }
            isInStart = false;
            // This releases the wait in startMissionExecution. Because isInStart is cleared first,
            // duplicate results for the same start have no effect.
            Util.cdlCountDown(mCDL);
        }
    }

    /**
     * Called with the result of the stop command.
     * @param isSuccessed
     * @param djiError
     */
    void onStopGetResult(boolean isSuccessed, DJIError djiError) {
        // A result is taken only while a stop is waiting. Duplicates and late results are ignored
        // once isInStop is cleared.
        if (isInStop) {
            if (isSuccessed) {
                mDJIError = null;
            } else {
                mDJIError = djiError;
            }
            isInStop = false;
            Util.cdlCountDown(mCDL);
        }
    }

    /**
     * Constructor.
     */
    public DJITapFlyMission() {
        super(DJIMissionType.TapFly);
    }

    /**
     * Constructor.
     * @param imageLocationToCalculateDirection
     */
    public DJITapFlyMission(PointF imageLocationToCalculateDirection) {
        this();
        this.imageLocationToCalculateDirection = imageLocationToCalculateDirection;
    }

    /**
     * Generate the sequence of dji_tapfly mission.
     * @param sequence
     * @return int
     */
    private int generateTapFlySequence(int sequence){
        // The sequence stays in the range 1..512. Zero, negative values, and 512 or more restart
        // it at 1; for example, 512 gives 1 and 7 gives 8.
        return sequence < 512 && sequence > 0 ? sequence + 1 : 1;
    }

    /**
     * Convert an image location into the coordinate space used by the tap-fly point command.
     */
    private float[] switchSpace(float x, float y){
        // Both coordinates are normalized separately and then adjusted together into the
        // point-command space. For this reason the output array always has exactly two entries, x
        // then y.
        float newX = DJIMissionManager.normalize(x);
        float newY = DJIMissionManager.normalize(y);
        float outPoints[] = new float[2];
        DirectionCalculate.adjustXY(outPoints, newX, newY);
        return outPoints;
    }

    /**
     * Convert an image location into the coordinate space used by the tap-fly point command.
     */
    private float[] switchSpace(PointF imageLocation){
        // The location must not be null. uploadMission rejects a null location, but
        // startMissionExecution does not check it again.
        return switchSpace(imageLocation.x, imageLocation.y);
    }

    /**
     * Start dji_tapfly mission execution: sets the speed and obstacle avoidance, then sends the target point
     * and waits for its result.
     */
    @Override
    void startMissionExecution(final DJIBaseComponent.DJICompletionCallback callback) {
        if (!Util.checkProductConnection(DJIBaseProduct.Model.Phantom_4, callback)) {
            return;
        }

        // Only a ground-or-sky value of exactly 2 lets the mission start; any other value reports
        // that the aircraft is not in the air, and no command is sent.
        if (DataOsdGetPushCommon.getInstance().groundOrSky() != 2) {
            CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.MISSION_RESULT_AIRCRAFT_NOT_IN_THE_AIR);
            return;
        }

        long millStart = System.currentTimeMillis();
        mCDL = new CountDownLatch(1);
        // The error is preset to a timeout, so if the latch is not counted down within 3000 ms,
        // the caller receives COMMON_TIMEOUT rather than a stale result from an earlier step.
        mDJIError = DJIError.COMMON_TIMEOUT;
        setPointSpeed(autoFlightSpeed, new DJIBaseComponent.DJICompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                mDJIError = error;
                mCDL.countDown();
            }
        });
        // This blocks the calling thread for up to 3 seconds, and the speed must be accepted
        // before obstacle avoidance is configured. The steps run strictly in order, and the first
        // failure ends the start.
        Util.cdlAwait(mCDL, 3000);

        if (mDJIError != null) {
            CallbackDispatcher.postCompletion(callback, mDJIError);
            return;
        }
        millStart = System.currentTimeMillis();
        mCDL = new CountDownLatch(1);
        mDJIError = DJIError.COMMON_TIMEOUT;
        setHorizontalObstacleAvoidanceEnabled(isHorizontalObstacleAvoidanceEnabled, new DJIBaseComponent.DJICompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                mDJIError = error;
                mCDL.countDown();
            }
        });
        Util.cdlAwait(mCDL, 3000);

        if (mDJIError != null) {
            CallbackDispatcher.postCompletion(callback, mDJIError);
            return;
        }
        millStart = System.currentTimeMillis();
        // The sequence starts at Integer.MIN_VALUE, so the first start sends 1. After that it
        // counts 2, 3, ... up to 512, and the next value wraps back to 1.
        mPointSequence = generateTapFlySequence(mPointSequence);
        float[] outPoints = switchSpace(imageLocationToCalculateDirection);
        DataEyeSendTapFlyPoint model = new DataEyeSendTapFlyPoint();
        model.setPoint(outPoints[0], outPoints[1]);
        model.setSequence((short) mPointSequence);
        // The latch, the preset timeout and the flag are ready before the command is sent, so
        // onPrepareGetResult takes even a quick result.
        mCDL = new CountDownLatch(1);
        mDJIError = DJIError.COMMON_TIMEOUT;
        isInStart = true;
        model.start(null);
        // The tap-fly point result can take up to 10 seconds. If no result arrives, mDJIError
        // stays COMMON_TIMEOUT.
        Util.cdlAwait(mCDL, 10000);
        // The flag is cleared here so that a late result after the timeout cannot overwrite
        // mDJIError or count down a latch that belongs to a later command.
        isInStart = false;
        long millOverride = System.currentTimeMillis();
        CallbackDispatcher.postCompletion(callback, mDJIError);


    }

    /**
     * Stop execution of dji_tapfly mission and wait for the stop result.
     */
    @Override
    void stopMissionExecution(final DJIBaseComponent.DJICompletionCallback callback) {
        // A sequence that was never generated (still Integer.MIN_VALUE) maps to 0. The cast to
        // short is safe because generated values stay within 1..512.
        final short tapFlySequence = (short) (mPointSequence != Integer.MIN_VALUE ? mPointSequence : 0);
        DataEyeSendControl model = new DataEyeSendControl();
        model.setControlType(DataEyeSendControl.ControlType.STOP);
        // This mirrors the start handshake. The result is accepted only while isInStop is true and
        // only through onStopGetResult, and the wait is at most 10 seconds, after which
        // COMMON_TIMEOUT is reported.
        mCDL = new CountDownLatch(1);
        mDJIError = DJIError.COMMON_TIMEOUT;
        isInStop = true;
        model.start(null);
        Util.cdlAwait(mCDL, 10000);
        isInStop = false;
        CallbackDispatcher.postCompletion(callback, mDJIError);
    }

    /**
     * It is not supported to pause dji_tapfly mission.
     * @param callback Execute result of the pause action.
     */
    @Override
    void pauseMissionExecution(final DJIBaseComponent.DJICompletionCallback callback) {
        // Pausing is always refused with COMMON_UNSUPPORTED, and no command is sent.
        CallbackDispatcher.postCompletion(callback, DJIError.COMMON_UNSUPPORTED);
    }

    /**
     * It is not supported to resume dji_tapfly mission.
     * @param callback Execute result of the resume action.
     */
    @Override
    void resumeMissionExecution(final DJIBaseComponent.DJICompletionCallback callback) {
        // Resuming is always refused with COMMON_UNSUPPORTED, and no command is sent.
        CallbackDispatcher.postCompletion(callback, DJIError.COMMON_UNSUPPORTED);
    }

    /**
     * Prepare dji_tapfly mission: disables mission execution and enables obstacle avoidance in the config.
     * @param progressHandler
     * @param callback
     */
    @Override
    void uploadMission(final DJIMissionProgressHandler progressHandler, final DJIBaseComponent.DJICompletionCallback callback) {
        // When the product check fails, the current executing mission is cleared, and the check
        // itself is responsible for reporting to the callback.
        if (!Util.checkProductConnection(DJIBaseProduct.Model.Phantom_4, callback)) {
            DJIMissionManager.getInstance().mCurrentExecutingMission = null;
        } else {
            if (imageLocationToCalculateDirection == null) {
                CallbackDispatcher.postCompletion(callback, DJIError.COMMON_PARAM_ILLEGAL);
                return;
            }
            // Mission execution is disabled first. The obstacle-avoidance config is written only
            // if that call succeeds; otherwise its error goes straight to the callback.
            DJIMissionManager.setMissionExecutionEnable(false, new DJIBaseComponent.DJICompletionCallback() {

                @Override
                public void onResult(DJIError error) {
                    if (error != null) {
                        CallbackDispatcher.postCompletion(callback, error);
                    } else {
                        DataSetConfigParams model = new DataSetConfigParams();
                        model.setParamNames(
                                "g_config.avoid_obstacle_limit_cfg.avoid_obstacle_enable_0",
                                "g_config.avoid_obstacle_limit_cfg.user_avoid_enable_0");
                        // The values match the parameter names by position: both avoidance
                        // settings are set to 1.
                        model.setValues(new Integer[]{1, 1});

                        model.start(new DataCallback() {
                            public void onSuccess(Object model) {
                                CallbackDispatcher.postCompletion(callback, null);
                            }

                            public void onFailure(CommandError Error) {
                                CallbackDispatcher.postCompletion(callback, DJIError.getDJIError(Error));

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * It is not supported for download dji_tapfly mission.
     * @param progressHandler
     * @param callback
     */
    @Override
    void downloadMission(DJIMission.DJIMissionProgressHandler progressHandler, DJIBaseComponent.DJICompletionCallbackWith<DJIMission> callback) {

    }
}
