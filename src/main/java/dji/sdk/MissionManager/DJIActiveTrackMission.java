/*
 * Prepares and runs a vision-based tracking mission. It checks a normalized target rectangle,
 * sends start, stop, confirm, reject, pause and resume commands that carry a wrapping sequence
 * number, and maps vision error codes to SDK errors. The blocking operations all follow one
 * pattern: set an in-progress flag, create a new latch in mCDL, preset mDjiError to
 * COMMON_TIMEOUT, send the command, then wait up to 10 s until the matching onXGetResult method
 * stores the result and counts the latch down. Camera and gimbal preparation runs as a chain of
 * asynchronous steps: each command callback posts a message to mHandler, whose callback starts the
 * next step or, on failure, releases mVisionPrepareCDL. Most of this state is static, so every
 * instance shares it.
 */
package dji.sdk.MissionManager;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

import dji.internal.callback.CallbackDispatcher;
import dji.log.DJILogHelper;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CameraCommand.Key;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraSetAELock;
import dji.midware.data.model.P3.DataCameraSetExposureMode;
import dji.midware.data.model.P3.DataCameraSetMode;
import dji.midware.data.model.P3.DataCameraSetParam;
import dji.midware.data.model.P3.DataCameraSetPicStyle;
import dji.midware.data.model.P3.DataCameraSetQuickPlayBack;
import dji.midware.data.model.P3.DataCameraSetWhiteBalance;
import dji.midware.data.model.P3.DataCommonSetConfig;
import dji.midware.data.model.P3.DataEyeGetPushException;
import dji.midware.data.model.P3.DataEyeGetPushTrackStatus;
import dji.midware.data.model.P3.DataEyeSetTrackCommand;
import dji.midware.data.model.P3.DataEyeSetTrackCommand.Command;
import dji.midware.data.model.P3.DataEyeSetTrackParam;
import dji.midware.data.model.P3.DataEyeSetTrackParam.ParamType;
import dji.midware.data.model.P3.DataEyeSetTrackRect;
import dji.midware.data.model.P3.DataEyeSetTrackRect.Type;
import dji.midware.data.model.P3.DataEyeStartTrack;
import dji.midware.data.model.P3.DataEyeStopTrack;
import dji.midware.data.model.P3.DataEyeStopTrack.Action;
import dji.midware.data.model.P3.DataGimbalControl;
import dji.midware.data.model.P3.DataGimbalGetPushParams;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataSpecialControl;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIMissionManagerError;
import dji.sdk.util.Util;

import java.util.concurrent.CountDownLatch;

public class DJIActiveTrackMission extends DJIMission {
    private static final String TAG = DJIActiveTrackMission.class.getSimpleName();

    /**
     * Message codes for the camera preparation chain. The handler treats every code from
     * MSG_ID_PREPARE_AUTOMODE through MSG_ID_PREPARE_QPB as a preparation step by range, so any
     * new step code must stay inside that range.
     */
    private static final int MSG_ID_PREPARE_AUTOMODE = 0x300;// 768
    private static final int MSG_ID_PREPARE_WBAUTO = 0x301;//769
    private static final int MSG_ID_PREPARE_PICSTYLE = 0x302;//770
    private static final int MSG_ID_PREPARE_FILTER = 0x303;//771
    private static final int MSG_ID_PREPARE_AEUNLOCK = 0x304;//772
    private static final int MSG_ID_PREPARE_EV = 0x305;//773
    private static final int MSG_ID_PREPARE_REC = 0x306;//774
    private static final int MSG_ID_PREPARE_QPB = 0x307;//775

    private static final int MSG_ID_POINT_PUSH = 0x100;//256
    private static final int MSG_ID_TRACK_PUSH = 0x101;//257

    private static final long DELAY_NO_PUSH = 800;

    private static final long DELAY_SWITCH = 0;
    /**
     * Holds the error from a failed preparation step. prepareForVisionMission clears it and
     * returns it when its wait ends, so null means no step reported a failure.
     */
    static DJIError mPrepareCameraError;


    /**
     * Integer.MIN_VALUE means no mission has started, and every command that reads it then sends
     * sequence 0. Otherwise it holds the 1..512 value set by startMissionExecution, which fits in
     * the short the commands take.
     */
    static int mLatestPrepared = Integer.MIN_VALUE;//最新可以操作的指令值
    private volatile int mTrackSequence = Integer.MIN_VALUE;//上一次sequence值

    /**
     * Result of the last setRecommendedConfiguration run, written on its worker thread.
     */
    static DJIError errorForRecommandSetting;

    /**
     * mCDL releases the blocking start, stop, confirm and reject calls, and mVisionPrepareCDL
     * releases prepareForVisionMission. Each wait installs a new latch here, and the result
     * methods count down whichever latch is current.
     */
    static CountDownLatch mCDL;
    static CountDownLatch mVisionPrepareCDL;

    /**
     * Result slot for the mCDL waits. It is preset to COMMON_TIMEOUT before each command,
     * overwritten with null for success or with the reported error, and read after the wait, so a
     * wait that runs out reports a timeout.
     */
    static DJIError mDjiError;
    private DataEyeGetPushException.AircraftVisionStatus currentVisionStatus;
    private DJIActiveTrackMissionProgressStatus mActiveTrackMissionProgressStatus;

    /**
     * These flags tell the onXGetResult methods which blocking call is waiting; each of those
     * methods ignores results unless its own flag is set. isInPreparation belongs to each
     * instance, while the others are static.
     */
    static boolean isInStop = false;
    boolean isInPreparation = false;
    static boolean isInConfirm = false;

    static boolean isInReject = false;

    /**
     * startMissionExecution reads this through setActiveTrackMissionParams and sends it as the
     * retreat parameter before each start.
     */
    public boolean isRetreatEnabled = true;

    /**
     * Drives the preparation chain. Each step's command callback posts its message code with arg1
     * set to 0 for success or 1 for failure, and this callback picks the next step from the code.
     * A step whose camera setting already matches calls the next step directly, without a message.
     */
    static private Handler.Callback mHandlerCB = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // a failed camera preparation step ends the whole preparation chain
            if (MSG_ID_PREPARE_AUTOMODE <= msg.what && msg.what <= MSG_ID_PREPARE_QPB) {
                if (msg.arg1 != 0) {
                    // The failing step's callback has already stored mPrepareCameraError, so the
                    // wait in prepareForVisionMission ends with that error in place.
                    Util.cdlCountDown(mVisionPrepareCDL);
                    return true;
                }
                // Only a step that actually sent a command gets here, so the flag records that at
                // least one camera setting was changed.
                mCameraSettingChange = true;
            }
            DJILogHelper.getInstance().LOGD(TAG, "msg.what: " + msg.what, true, true);

            // Maps each step to its successor. For example, a successful record-mode switch
            // (MSG_ID_PREPARE_REC) leads to AE unlock, then exposure mode, exposure compensation,
            // quick playback and finally the gimbal step that releases the latch.
            switch (msg.what) {
                case MSG_ID_PREPARE_AUTOMODE:
                    prepareEV();
                    break;
                case MSG_ID_PREPARE_WBAUTO:
                    preparePicStyle();
                    break;
                case MSG_ID_PREPARE_PICSTYLE:
                    prepareFilter();
                    break;
                case MSG_ID_PREPARE_FILTER:
                    prepareQuickPlayBack();
                    break;
                case MSG_ID_PREPARE_AEUNLOCK:
                    prepareAutoMode();
                    break;
                case MSG_ID_PREPARE_EV:
                    prepareQuickPlayBack();
                    break;
                case MSG_ID_PREPARE_REC:
                    prepareAEUnLock();
                    break;
                case MSG_ID_PREPARE_QPB:
                    prepareGimbalMode();
                    break;
            }
            return true;
        }
    };
    /**
     * Built with the constructor that takes no looper, so it posts to the looper of the thread
     * that initializes this class, and every chain step reached by a message runs there.
     */
    final static Handler mHandler = new Handler(mHandlerCB);
    static volatile boolean mCameraSettingChange = false;

    public RectF rect;
    /**
     * Shared completion callback: it stores whatever result it receives in mDjiError and releases
     * mCDL.
     */
    private DJIBaseComponent.DJICompletionCallback mProcessCallback = new DJIBaseComponent.DJICompletionCallback() {
        @Override
        public void onResult(DJIError error) {
            mDjiError = error;
            Util.cdlCountDown(mCDL);
        }

    };

    DJIActiveTrackMission() {
        super(DJIMissionType.ActiveTrack);
    }

    /**
     * Builds a zero-size rectangle at the point, so width and height are 0. checkActiveTrackMarker
     * still accepts it as long as the point lies within 0..1.
     */
    public DJIActiveTrackMission(PointF trackingPoint) {
        this();
        this.rect = new RectF(trackingPoint.x, trackingPoint.y, trackingPoint.x, trackingPoint.y);
    }

    public DJIActiveTrackMission(RectF trackingRect) {
        this();
        this.rect = trackingRect;
    }

    /**
     * Confirms a target the aircraft asked about. After the product check and the airborne check,
     * it sends CONFIRM with the latest sequence on the mission manager's handler thread. It then
     * blocks that thread for up to 10 s until onConfirmGetResult delivers the outcome, and reports
     * COMMON_TIMEOUT if none arrives.
     */
    public static void acceptConfirmation(final DJIBaseComponent.DJICompletionCallback callback) {
        if (Util.checkProductConnection(DJIBaseProduct.Model.Phantom_4, callback)) {
            // Any value other than 2 gets the not-in-the-air error before a command is sent.
            if (DataOsdGetPushCommon.getInstance().groundOrSky() != 2) {//airborne(在空中pin)检查
                CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.MISSION_RESULT_AIRCRAFT_NOT_IN_THE_AIR);
                return;
            }
            DJIMissionManager.getInstance().mMissionManagerHandler.post(new Runnable() {
                @Override
                public void run() {
                    short sequence = (short) (mLatestPrepared != Integer.MIN_VALUE ? mLatestPrepared : 0);
                    isInConfirm = true;
                    mCDL = new CountDownLatch(1);
                    mDjiError = DJIError.COMMON_TIMEOUT;
                    // The send has no command callback; the result arrives only through
                    // onConfirmGetResult.
                    new DataEyeSetTrackCommand().setCommand(Command.CONFIRM).setSequence(sequence).start((CommandCallback) null);
                    Util.cdlAwait(mCDL, 10000);
                    isInConfirm = false;
                    CallbackDispatcher.postCompletion(callback, mDjiError);
                }
            });

        }
    }

    /**
     * Accepts the rectangle only if its center x, center y, width and height all lie in 0..1.
     * Example: left 0.2, top 0.3, right 0.6, bottom 0.7 gives center 0.4, 0.5 and size 0.4 by 0.4,
     * which passes. A rectangle with right below left has a negative width and fails.
     */
    private boolean checkActiveTrackMarker(RectF activeTrackMark) {
        if (activeTrackMark == null) {
            return false;
        }
        DJILogHelper.getInstance().LOGD(TAG, "centerx: " + checkParams(activeTrackMark.centerX()) + ", centery: " + checkParams(activeTrackMark.centerY())
                + ", widthh: " + checkParams(activeTrackMark.width()) + ", height: " + checkParams(activeTrackMark.height()), true, true);
        return checkParams(activeTrackMark.centerX()) && checkParams(activeTrackMark.centerY())
                && checkParams(activeTrackMark.width()) && checkParams(activeTrackMark.height());
    }

    private boolean checkParams(float param) {
        if (param < 0.0f || param > 1.0f) {
            return false;
        }
        return true;
    }

    /**
     * Returns 0 when the sequences match, 1 when prepareS is newer and -1 when it is older, with a
     * wrap-around exception. Example: current 510 and prepare 3 gives 1, because 3 follows the
     * reset after 512. Current 100 and prepare 3 gives -1.
     */
    private int compareTrackSequence(int currentS, int prepareS) {
        if (currentS == prepareS) {
            return 0;
        }
        if (prepareS < currentS) {
            // a small sequence right after the 512 wrap-around counts as newer
            if (prepareS > 0 && prepareS < 10 && currentS > 502 && currentS <= 512) {
                return 1;
            }
            return -1;
        }
        return 1;
    }

    /**
     * Advances the sequence within 1..512. 511 becomes 512 and 512 becomes 1; the starting value
     * Integer.MIN_VALUE, or any value of 0 or less, becomes 1.
     */
    private int generateTrackSequence(int trackSequence) {
        return (trackSequence >= 512 || trackSequence <= 0) ? 1 : trackSequence + 1;
    }


    /**
     * Maps a vision exception status to an SDK error. NORMAL maps to null, meaning no error, and
     * any status not listed maps to COMMON_UNKNOWN.
     */
    static DJIError getDJIError(DataEyeGetPushException.TrackExceptionStatus eyeError) {
        switch (eyeError) {
            case NORMAL:
                return null;
            case LOST_TIMEOUT:
                return DJIMissionManagerError.MISSION_RESULT_TRACKING_TARGET_LOST;
            case INVALID_SPEED:
                return DJIMissionManagerError.MISSION_RESULT_VISION_DATA_ABNORMAL;
            case NONE_IMAGE:
                return DJIMissionManagerError.MISSION_RESULT_NO_VIDEO_FEED;
            case LOW_FRAME:
                return DJIMissionManagerError.MISSION_RESULT_VIDEO_FRAMERATE_TOO_LOW;
            case NFZ:
                return DJIMissionManagerError.MISSION_RESULT_REACH_FLIGHT_LIMITATION;
            default:
                return DJIError.COMMON_UNKNOWN;
        }
    }

    /**
     * Same kind of mapping for tracking-status exceptions: NONE gives null and any unlisted value
     * gives COMMON_UNKNOWN.
     */
    static DJIError getDJIError(DataEyeGetPushTrackStatus.TrackException eyeError) {
        switch (eyeError) {
            case NONE:
                return null;
            case RC_HALT:
                return DJIMissionManagerError.MISSION_RESULT_TRACKING_PAUSED_BY_USER;
            case LOW_DETECT:
                return DJIMissionManagerError.MISSION_RESULT_TRACKING_TARGET_LOW_CONFIDENCE;
            case SHAKE:
                return DJIMissionManagerError.MISSION_RESULT_TRACKING_TARGET_SHAKING;
            case TOO_HIGH:
                return DJIMissionManagerError.MISSION_RESULT_TRACKING_TARGET_TOO_HIGH;
            case OBSTACLE:
                return DJIMissionManagerError.MISSION_RESULT_TRACKING_OBSTACLE_DETECTED;
            case PITCH_LOW:
                return DJIMissionManagerError.MISSION_RESULT_TRACKING_GIMBAL_PITCH_TOO_LOW;
            case TOO_FAR:
                return DJIMissionManagerError.MISSION_RESULT_TRACKING_TARGET_TOO_FAR;
            case TOO_CLOSE:
                return DJIMissionManagerError.MISSION_RESULT_TRACKING_TARGET_TOO_CLOSE;
            case DRONE_TOO_HIGH:
                return DJIMissionManagerError.MISSION_RESULT_AIRCRAFT_ALTITUDE_TOO_HIGH;
            case DRONE_TOO_LOW:
                return DJIMissionManagerError.MISSION_RESULT_AIRCRAFT_ALTITUDE_TOO_LOW;
            case TOO_SMALL:
                return DJIMissionManagerError.MISSION_RESULT_TRACKING_RECT_TOO_SMALL;
            case TOO_LARGE:
                return DJIMissionManagerError.MISSION_RESULT_TRACKING_RECT_TOO_LARGE;
            case NO_FEATURE:
                return DJIMissionManagerError.MISSION_RESULT_TRACKING_TARGET_NOT_ENOUGH_FEATURE;
            default:
                return DJIError.COMMON_UNKNOWN;
        }
    }

    /**
     * Moves the center of the tracked area. Both coordinates go through
     * DJIMissionManager.normalize before sending, and the callback is answered from the command
     * acknowledgement without waiting for any pushed status.
     */
    static void moveActiveTrackRect(PointF centerPoint, final DJIBaseComponent.DJICompletionCallback callback) {
        new DataEyeSetTrackRect().setType(Type.CONCERN).setCenter(DJIMissionManager.normalize(centerPoint.x), DJIMissionManager.normalize(centerPoint.y))
                .start(new CommandCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        CallbackDispatcher.postCompletion(callback, null);
                    }

                    @Override
                    public void onFailure(CommandError error) {
                        CallbackDispatcher.postCompletion(callback, DJIError.getDJIError(error));
                    }
                });
    }

    /**
     * Releases the auto-exposure lock when the pushed shot parameters show it is set. It then
     * continues with prepareAutoMode, either directly or through the MSG_ID_PREPARE_AEUNLOCK
     * message.
     */
    static void prepareAEUnLock() {
        DJILogHelper.getInstance().LOGD(TAG, "prepare ae unlock", true, true);
        if (!DataCameraGetPushShotParams.getInstance().isAELock()) {
            prepareAutoMode();
            return;
        }
        DataCameraSetAELock.getInstance().setAELock(false)
                .start(new CommandCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        mHandler.sendMessage(mHandler
                                .obtainMessage(MSG_ID_PREPARE_AEUNLOCK, 0, 0));
                    }


                    @Override
                    public void onFailure(CommandError error) {
                        // Each step's failure path stores the error before posting, so the error
                        // is in place when the handler releases the preparation latch.
                        mPrepareCameraError = DJIError.getDJIError(error);
                        mHandler.sendMessage(mHandler
                                .obtainMessage(MSG_ID_PREPARE_AEUNLOCK, 1, 0));
                    }
                });
    }

    /**
     * Switches exposure to mode P unless the camera already reports P. The next step, prepareEV,
     * runs directly or after the MSG_ID_PREPARE_AUTOMODE message.
     */
    static void prepareAutoMode() {
        DJILogHelper.getInstance().LOGD(TAG, "prepare auto mode", true, true);
        if (DataCameraGetPushShotParams.getInstance().getExposureMode() == DataCameraSetExposureMode.Mode.P) {
            prepareEV();
            return;
        }
        new DataCameraSetExposureMode().setMode(DataCameraSetExposureMode.Mode.P.value()).start(new CommandCallback() {

            @Override
            public void onSuccess(Object result) {
                mHandler.sendMessage(mHandler.obtainMessage(
                        MSG_ID_PREPARE_AUTOMODE, 0, 0));
            }

            @Override
            public void onFailure(CommandError error) {
                mPrepareCameraError = DJIError.getDJIError(error);
                mHandler.sendMessage(mHandler.obtainMessage(
                        MSG_ID_PREPARE_AUTOMODE, 1, 0));
            }
        });
    }

    /**
     * Sets the camera's exposure compensation parameter to 16 unless it already reads 16, then
     * continues with prepareQuickPlayBack.
     */
    static void prepareEV() {
        DJILogHelper.getInstance().LOGD(TAG, "prepare ev", true, true);
        if (DataCameraGetPushShotParams.getInstance().getExposureCompensation() == 16) {
            prepareQuickPlayBack();
            return;
        }
        new DataCameraSetParam().setName("ExposureCompensation").setValue(16)
                .start(new CommandCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        mHandler.sendMessage(mHandler.obtainMessage(
                                MSG_ID_PREPARE_EV, 0, 0));
                    }


                    @Override
                    public void onFailure(CommandError error) {
                        mPrepareCameraError = DJIError.getDJIError(error);
                        mHandler.sendMessage(mHandler.obtainMessage(
                                MSG_ID_PREPARE_EV, 1, 0));
                    }
                });
    }

    /**
     * Always sends digital filter value 0; on success the handler continues with
     * prepareQuickPlayBack.
     */
    static void prepareFilter() {
        DJILogHelper.getInstance().LOGD(TAG, "prepare filter", true, true);
        new DataCameraSetParam().setKey(Key.SetDigitalFilter).setValue(0)
                .start(new CommandCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        mHandler.sendMessage(mHandler.obtainMessage(
                                MSG_ID_PREPARE_FILTER, 0, 0));
                    }


                    @Override
                    public void onFailure(CommandError error) {
                        mPrepareCameraError = DJIError.getDJIError(error);
                        mHandler.sendMessage(mHandler.obtainMessage(
                                MSG_ID_PREPARE_FILTER, 1, 0));
                    }
                });
    }

    /**
     * Runs the whole preparation chain and blocks the calling thread for up to 10 s on
     * mVisionPrepareCDL, which the gimbal step or any failing step releases. It returns the stored
     * step error, or null if no step stored one before the wait ended. Later steps arrive as
     * messages on mHandler's looper, so calling this on that looper's thread would keep them from
     * running until the wait ends.
     */
    static DJIError prepareForVisionMission() {
        mPrepareCameraError = null;
        mVisionPrepareCDL = new CountDownLatch(1);
        prepareForVisual();
        Util.cdlAwait(mVisionPrepareCDL, 10000);
        return mPrepareCameraError;
    }

    /**
     * Clears the change flag before the first step; the chain always starts with the record-mode
     * step.
     */
    private static void prepareForVisual() {
        mCameraSettingChange = false;
        prepareRecordMode();
    }

    /**
     * Last step of the chain. It requests YawFollow gimbal mode if the pushed mode differs,
     * without waiting for a reply, then releases mVisionPrepareCDL so prepareForVisionMission
     * returns.
     */
    static void prepareGimbalMode() {
        DJILogHelper.getInstance().LOGD(TAG, "prepare gimbal mode", true, true);
        if (DataGimbalGetPushParams.getInstance().getMode() != DataGimbalControl.MODE.YawFollow) {
            mCameraSettingChange = true;
            DataSpecialControl.getInstance()
                    .setGimbalMode(DataGimbalControl.MODE.YawFollow).start(20);
        }
        if (mCameraSettingChange) {
            mCameraSettingChange = false;
        }
        Util.cdlCountDown(mVisionPrepareCDL);
    }

    /**
     * Sends a picture-style payload built from the contrast, saturation and sharpness key codes;
     * on success the handler continues with prepareFilter.
     */
    static void preparePicStyle() {
        DJILogHelper.getInstance().LOGD(TAG, "prepare pic style", true, true);
        DataCameraSetPicStyle pic = new DataCameraSetPicStyle();

        pic.setData(new byte[]{3, (byte) Key.SetContrast.value(), 1, 0, (byte) Key.SetSaturation.value(), 1, 0, (byte) Key.SetSharpe.value(), 1, 0});
        pic.start(new CommandCallback() {

            @Override
            public void onSuccess(Object result) {
                mHandler.sendMessage(mHandler.obtainMessage(
                        MSG_ID_PREPARE_PICSTYLE, 0, 0));
            }


            @Override
            public void onFailure(CommandError error) {
                mPrepareCameraError = DJIError.getDJIError(error);
                mHandler.sendMessage(mHandler.obtainMessage(
                        MSG_ID_PREPARE_PICSTYLE, 1, 0));
            }
        });
    }

    /**
     * Turns quick playback off by setting its time to 0, unless it is already disabled or its time
     * is already 0. prepareGimbalMode then runs directly or after the MSG_ID_PREPARE_QPB message.
     */
    static void prepareQuickPlayBack() {
        DJILogHelper.getInstance().LOGD(TAG, "prepare quick play back", true, true);
        boolean isQuickPB = DataCameraGetPushStateInfo.getInstance().getFastPlayBackEnabled();
        int time = DataCameraGetPushStateInfo.getInstance().getFastPlayBackTime();
        if (!isQuickPB || time == 0) {
            prepareGimbalMode();
            return;
        }
        // The time is set on the shared singleton before start, so that same instance carries the
        // value into the command.
        DataCameraSetQuickPlayBack.getInstance().setTime((byte)0);
        DataCameraSetQuickPlayBack.getInstance().start(new CommandCallback() {

            @Override
            public void onSuccess(Object result) {
                mHandler.sendMessage(mHandler.obtainMessage(
                        MSG_ID_PREPARE_QPB, 0, 0));
            }


            @Override
            public void onFailure(CommandError error) {
                mPrepareCameraError = DJIError.getDJIError(error);
                mHandler.sendMessage(mHandler.obtainMessage(
                        MSG_ID_PREPARE_QPB, 1, 0));
            }
        });
    }

    /**
     * First step of the chain. If the camera is in another mode, it switches to RECORD and the
     * handler then continues with AE unlock. If it is already in RECORD, the chain goes straight
     * to prepareAutoMode.
     */
    private static void prepareRecordMode() {
        DJILogHelper.getInstance().LOGD(TAG, "prepare record mode", true, true);
        if (DataCameraGetPushStateInfo.getInstance().getMode() == DataCameraGetMode.MODE.RECORD) {
            prepareAutoMode();
            return;
        }
        DataCameraSetMode.getInstance().setMode(DataCameraGetMode.MODE.RECORD)
                .start(new CommandCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        mHandler.obtainMessage(MSG_ID_PREPARE_REC, 0, 0).sendToTarget();
                    }


                    @Override
                    public void onFailure(CommandError error) {
                        mPrepareCameraError = DJIError.getDJIError(error);
                        mHandler.obtainMessage(MSG_ID_PREPARE_REC, 1, 0).sendToTarget();
                    }
                });
    }

    /**
     * Sets automatic white balance with mode 0 and colour temperature 0; on success the handler
     * continues with preparePicStyle.
     */
    private static void prepareWBAuto() {
        DJILogHelper.getInstance().LOGD(TAG, "prepare wb auto", true, true);
        new DataCameraSetWhiteBalance().setAuto().setMode(0).setColorTemperature(0)
                .start(new CommandCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        mHandler.sendMessage(mHandler.obtainMessage(
                                MSG_ID_PREPARE_WBAUTO, 0, 0));
                    }


                    @Override
                    public void onFailure(CommandError error) {
                        mPrepareCameraError = DJIError.getDJIError(error);
                        mHandler.sendMessage(mHandler.obtainMessage(
                                MSG_ID_PREPARE_WBAUTO, 1, 0));
                    }

                });
    }

    /**
     * Declines a target the aircraft asked about. It is allowed only while the mission manager's
     * tracking status is WaitingForConfirmation; otherwise it reports MISSION_RESULT_FAILED. Like
     * acceptConfirmation, it sends the command (CANCEL here) on the mission manager's handler
     * thread and blocks that thread up to 10 s for onRejectGetResult.
     */
    public static void rejectConfirmation(final DJIBaseComponent.DJICompletionCallback callback) {
        if (Util.checkProductConnection(DJIBaseProduct.Model.Phantom_4, callback)) {
            if (DJIMissionManager.getInstance().mTrackingMissionProgressStatus.executionState
                    != DJIActiveTrackMissionExecutionState.WaitingForConfirmation) {
                CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.MISSION_RESULT_FAILED);
                return;
            }

            DJIMissionManager.getInstance().mMissionManagerHandler.post(new Runnable() {
                @Override
                public void run() {
                    short sequence = (short) (mLatestPrepared != Integer.MIN_VALUE ? mLatestPrepared : 0);
                    isInReject = true;
                    mCDL = new CountDownLatch(1);
                    mDjiError = DJIError.COMMON_TIMEOUT;
                    new DataEyeSetTrackCommand().setCommand(Command.CANCEL).setSequence(sequence).start((CommandCallback) null);
                    Util.cdlAwait(mCDL, 10000);
                    isInReject = false;
                    CallbackDispatcher.postCompletion(callback, mDjiError);
                }
            });

        }
    }

    /**
     * Pushes instance settings to the aircraft before a start. The callback is null, so the
     * retreat result is not reported to anyone.
     */
    private void setActiveTrackMissionParams() {
        setRetreatEnabled(this.isRetreatEnabled,null);
    }

    /**
     * Runs prepareForVisionMission on a new thread because it blocks for up to 10 s, then reports
     * its result, with null meaning success.
     */
    public static void setRecommendedConfiguration(final DJIBaseComponent.DJICompletionCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                errorForRecommandSetting = prepareForVisionMission();
                if (errorForRecommandSetting != null) {
                    CallbackDispatcher.postCompletion(callback, errorForRecommandSetting);
                } else {
                    CallbackDispatcher.postCompletion(callback, null);
                }
            }
        }).start();
    }

    /**
     * Sends the retreat parameter as 0.5 when enabled and 0 when disabled; the callback gets the
     * command acknowledgement.
     */
    static void setRetreatEnabled(boolean isEnable, final DJIBaseComponent.DJICompletionCallback callback) {
        new DataEyeSetTrackParam()
                .setFlag(false)
                .setParamType(ParamType.TRACK_BACKWARD)
                .setFloatValue(isEnable ? 0.5f : 0f)
                .start(new CommandCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        CallbackDispatcher.postCompletion(callback, null);
                    }

                    @Override
                    public void onFailure(CommandError error) {
                        CallbackDispatcher.postCompletion(callback, DJIError.getDJIError(error));
                    }
                });
    }

    /**
     * Downloading is not supported for this mission type; the callback always gets
     * COMMON_UNSUPPORTED.
     */
    @Override
    void downloadMission(DJIMissionProgressHandler handler, DJIBaseComponent.DJICompletionCallbackWith<DJIMission> callback) {
        CallbackDispatcher.postWithFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    /**
     * Forwards the end of tracking, with its error or null, to the mission manager's finish
     * callback.
     */
    void onActiveTrackFinished(DJIError error) {
        DJIMissionManager.getInstance().invokeFinishCallback(error);
    }

    void onActiveTrackStarted() {

    }

    /**
     * The four onXGetResult methods are the other half of the blocking calls. Each acts only while
     * its flag is set: it stores null for success or the given error in mDjiError, clears a flag
     * and releases mCDL.
     */
    void onConfirmGetResult(boolean result, DJIError error) {
        if (isInConfirm) {
            if (result) {
                mDjiError = null;
            } else {
                mDjiError = error;
            }
            isInStop = false;
            Util.cdlCountDown(mCDL);
        }
    }

    void onPrepareGetResult(boolean result, DJIError error) {
        if (isInPreparation) {
            if (result) {
                mDjiError = null;
            } else {
                mDjiError = error;
            }
            isInPreparation = false;
            Util.cdlCountDown(mCDL);
        }
    }

    /**
     * Result path for rejectConfirmation; it acts only while isInReject is set.
     */
    void onRejectGetResult(boolean result, DJIError error) {
        if (isInReject) {
            if (result) {
                mDjiError = null;
            } else {
                mDjiError = error;
            }
            isInStop = false;
            Util.cdlCountDown(mCDL);
        }
    }

    /**
     * Result path for stopMissionExecution; it acts only while isInStop is set.
     */
    void onStopGetResult(boolean result, DJIError error) {
        if (isInStop) {
            if (result) {
                mDjiError = null;
            } else {
                mDjiError = error;
            }
            isInStop = false;
            Util.cdlCountDown(mCDL);
        }
    }

    /**
     * Sends PAUSE with the latest sequence (0 before any start) and reports the command
     * acknowledgement, without waiting for pushed status.
     */
    @Override
    void pauseMissionExecution(final DJIBaseComponent.DJICompletionCallback callback) {
        short sequence = (short) (mLatestPrepared != Integer.MIN_VALUE ? mLatestPrepared : 0);
        new DataEyeSetTrackCommand()
                .setCommand(Command.PAUSE)
                .setSequence(sequence)
                .start(new CommandCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        CallbackDispatcher.postCompletion(callback, null);
                    }

                    @Override
                    public void onFailure(CommandError error) {
                        CallbackDispatcher.postCompletion(callback, DJIError.getDJIError(error));
                    }
                });
    }

    /**
     * Resumes by sending CONFIRM with the latest sequence, the same command acceptConfirmation
     * sends. Unlike acceptConfirmation, it reports the command acknowledgement directly instead of
     * waiting for onConfirmGetResult.
     */
    @Override
    void resumeMissionExecution(final DJIBaseComponent.DJICompletionCallback callback) {
        short sequence = (short) (mLatestPrepared != Integer.MIN_VALUE ? mLatestPrepared : 0);
        new DataEyeSetTrackCommand()
                .setCommand(Command.CONFIRM)
                .setSequence(sequence)
                .start(new CommandCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        CallbackDispatcher.postCompletion(callback, null);
                    }

                    @Override
                    public void onFailure(CommandError error) {
                        CallbackDispatcher.postCompletion(callback, DJIError.getDJIError(error));
                    }
                });
    }

    /**
     * Sends the follow mode; the caller's callback receives the acknowledgement directly.
     */
    void setActiveTrackMode(DataEyeSetTrackParam.TrackMode trackMode, CommandCallback callback) {
        new DataEyeSetTrackParam()
                .setFlag(false)
                .setParamType(ParamType.TRACK_FOLLOW_MODE)
                .setTrackMode(trackMode)
                .start(callback);
    }

    /**
     * Sends the gain through DJIMissionManager.normalize with no callback, so no result is
     * reported.
     */
    void setFollowGain(float followGain) {
        new DataEyeSetTrackParam()
                .setFlag(false)
                .setParamType(ParamType.TRACK_FOLLOW_GAIN)
                .setValue(DJIMissionManager.normalize(followGain))
                .start((CommandCallback) null);
    }

    /**
     * Sends 1 to enable terrain follow and 0 to disable it, without a callback.
     */
    void setTerrainFollow(boolean isTerrainFollow) {
        new DataEyeSetTrackParam().setFlag(false).setParamType(ParamType.TRACK_TERRAIN_FOLLOW)
                .setValue(isTerrainFollow ? 1 : 0).start((CommandCallback) null);
    }

    /**
     * Blocking start. After the connection and airborne checks, it sends the retreat setting and
     * takes the next sequence. It then waits up to 10 s on the calling thread until
     * onPrepareGetResult reports, and reports COMMON_TIMEOUT otherwise.
     */
    @Override
    void startMissionExecution(final DJIBaseComponent.DJICompletionCallback callback) {
        if (Util.checkProductConnection(DJIBaseProduct.Model.Phantom_4, callback)) {
            if (DataOsdGetPushCommon.getInstance().groundOrSky() != 2) {//airborne(在空中pin)检查
                CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.MISSION_RESULT_AIRCRAFT_NOT_IN_THE_AIR);
                return;
            }

            setActiveTrackMissionParams();
            // Example: the first start after creation has mTrackSequence at Integer.MIN_VALUE and
            // sends 1; later commands read the same number from mLatestPrepared.
            int sequence = generateTrackSequence(mTrackSequence);
            mTrackSequence = sequence;
            mLatestPrepared = sequence;
            isInPreparation = true;
            mCDL = new CountDownLatch(1);
            mDjiError = DJIError.COMMON_TIMEOUT;
            // rect is used here without a check; only uploadMission's marker check rejects a null
            // or out-of-range rect.
            new DataEyeStartTrack().setType(0).setRect(rect.centerX(), rect.centerY(), rect.width(), rect.height()).setSequence((short) sequence).start((CommandCallback) null);
            Util.cdlAwait(mCDL, 10000);
            isInPreparation = false;
            CallbackDispatcher.postCompletion(callback, mDjiError);
        }
    }

    /**
     * Blocking stop: sends STOP and waits up to 10 s for onStopGetResult, reporting COMMON_TIMEOUT
     * if nothing arrives.
     */
    @Override
    void stopMissionExecution(final DJIBaseComponent.DJICompletionCallback callback) {
        short sequence = (short) (mLatestPrepared != Integer.MIN_VALUE ? mLatestPrepared : 0);

        isInStop = true;
        mCDL = new CountDownLatch(1);
        mDjiError = DJIError.COMMON_TIMEOUT;
        new DataEyeStopTrack().setAction(Action.STOP).start((CommandCallback) null);
        Util.cdlAwait(mCDL, 10000);
        isInStop = false;
        CallbackDispatcher.postCompletion(callback, mDjiError);
    }

    /**
     * Checks the target rectangle and disables mission execution in the mission manager. It then
     * writes 1 to both listed obstacle-avoidance configuration keys, reporting the first failure,
     * or null once the write succeeds. When the product check fails, it clears the mission
     * manager's current executing mission.
     */
    @Override
    void uploadMission(final DJIMissionProgressHandler handler, final DJIBaseComponent.DJICompletionCallback callback) {
        if (Util.checkProductConnection(DJIBaseProduct.Model.Phantom_4, callback)) {
            if (checkActiveTrackMarker(rect)) {
                DJIMissionManager.setMissionExecutionEnable(false, new DJIBaseComponent.DJICompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        if (djiError != null) {
                            CallbackDispatcher.postCompletion(callback, djiError);
                            return;
                        }

                        DataCommonSetConfig config = new DataCommonSetConfig();
                        config.setKeys("g_config.avoid_obstacle_limit_cfg.avoid_obstacle_enable_0",
                                "g_config.avoid_obstacle_limit_cfg.user_avoid_enable_0");
                        config.setValues(new Integer[]{1, 1});
                        config.start(new CommandCallback() {
                            @Override
                            public void onFailure(CommandError error) {
                                CallbackDispatcher.postCompletion(callback, DJIError.getDJIError(error));
                            }

                            @Override
                            public void onSuccess(Object result) {
                                CallbackDispatcher.postCompletion(callback, null);
                            }
                        });
                    }
                });
            } else {
                // Reached for a null rect, or for any center coordinate, width or height outside
                // 0..1.
                CallbackDispatcher.postCompletion(callback, DJIError.COMMON_PARAM_ILLEGAL);
            }
        } else {
            DJIMissionManager.getInstance().mCurrentExecutingMission = null;
        }
    }


    /**
     * Execution states keyed by their wire value. Codes 3 and 4 are not defined, so find maps
     * them, like any other unknown value, to Unknown.
     */
    public enum DJIActiveTrackMissionExecutionState {
        TargetLost(0),
        Tracking(1),
        TrackingWithLowConfidence(2),
        WaitingForConfirmation(5),
        CannotContinue(6),
        Unknown(255);

        private int value;

        private DJIActiveTrackMissionExecutionState(int value) {
            this.value = value;
        }

        /**
         * Linear scan over values(). Example: find(5) gives WaitingForConfirmation and find(3)
         * gives Unknown.
         */
        public static DJIActiveTrackMissionExecutionState find(int value) {
            DJIActiveTrackMissionExecutionState result = Unknown;
            for (int i = 0; i < DJIActiveTrackMissionExecutionState.values().length; i++) {
                if (DJIActiveTrackMissionExecutionState.values()[i]._equals(value)) {
                    result = DJIActiveTrackMissionExecutionState.values()[i];
                    break;
                }
            }
            return result;
        }

        public boolean _equals(int value) {
            return this.value == value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * Progress snapshot of a tracking mission. Public getters expose the rectangle, the state and
     * whether a human was detected, and the setters are package-private, so only this package
     * updates it.
     */
    public static class DJIActiveTrackMissionProgressStatus extends DJIMission.DJIMissionProgressStatus {
        boolean isHuman;
        RectF trackingRect;
        DJIActiveTrackMissionExecutionState executionState;

        public DJIActiveTrackMissionProgressStatus() {

        }

        public DJIActiveTrackMissionProgressStatus(RectF trackingRect, DJIActiveTrackMissionExecutionState executionState, boolean isHuman) {
            this.trackingRect = trackingRect;
            this.executionState = executionState;
            this.isHuman = isHuman;
        }

        public DJIActiveTrackMissionExecutionState getExecutionState() {
            return this.executionState;
        }

        public RectF getTrackingRect() {
            return this.trackingRect;
        }

        public boolean isHuman() {
            return this.isHuman;
        }

        void setActiveTrackRect(RectF rect) {
            this.trackingRect = rect;
        }

        void setExecutingState(DJIActiveTrackMissionExecutionState state) {
            this.executionState = state;
        }

        void setHumanDetected(boolean isHuman) {
            this.isHuman = isHuman;
        }
    }
}
