/*
 * Drives a gimbal by sending midware commands and follows it through EventBus pushes. The attitude
 * push arrives on a background thread. It refreshes the shared static attitude and state, notifies
 * the state listener, then rechecks the pending completion testers and the work-mode waiter. Angle
 * moves and reset register a tester only after the gimbal accepts the command, so their callback
 * fires once a push satisfies that tester. Work mode uses a single Waiter slot guarded by this
 * object's lock, with a three-second timeout on mHandler; whichever of the push or the timeout
 * claims the slot first reports the result. Speed, fine-tune, pitch-up and firmware requests
 * complete straight from the command reply, and the user-config calls report unsupported.
 */
package dji.sdk.Gimbal;

import de.greenrobot.event.EventBus;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.midware.data.model.P3.DataGimbalAngleControl;
import dji.midware.data.model.P3.DataGimbalAutoCalibration;
import dji.midware.data.model.P3.DataGimbalControl;
import dji.midware.data.model.P3.DataGimbalGetPushParams;
import dji.midware.data.model.P3.DataGimbalGetPushUserParams;
import dji.midware.data.model.P3.DataGimbalPitchUp;
import dji.midware.data.model.P3.DataGimbalRollFinetune;
import dji.midware.data.model.P3.DataGimbalSetUserParams;
import dji.midware.data.model.P3.DataSpecialControl;
import dji.midware.data.model.base.BaseData;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIGimbalError;
import dji.sdk.util.CompletionTester;

import java.util.Arrays;

/**
 * The gimbal of the aircraft and handheld products; the models below set their constraints and
 * completion testers. Moves that the command's reply does not confirm (rotate by angle, reset,
 * calibration, work mode) complete once the gimbal's attitude push shows them done.
 */
public class Gimbal extends ConstrainedGimbal {
    private static final String TAG = "DJIGimbal";
    /**
     * Milliseconds a work-mode Waiter stays pending on mHandler before its run() reports a
     * timeout.
     */
    private static final int WORK_MODE_TIMEOUT_MS = 3000;

    /** The latest pushed attitude, under the two names the models read. */
    static DJIGimbalAttitude attitude;
    /**
     * These fields are static, so every Gimbal instance reads the same values and every push
     * overwrites them; after a push both names point to the same object.
     */
    static DJIGimbalAttitude currentAttitude;
    /** The latest pushed state. */
    static DJIGimbalState gimbalData;
    /**
     * Static, so the last listener set on any instance receives the updates; null stops the state
     * posts.
     */
    static GimbalStateUpdateCallback stateListener;
    static GimbalConfigUpdateCallback configListener;

    /**
     * Never assigned in this class; getConstraints returns whatever the model stores here, or
     * null.
     */
    DJIGimbalConstraints constraints;
    /**
     * The model must assign these testers before the first reset or rotation, since those methods
     * use them without a null check.
     */
    CompletionTester resetTester;
    CompletionTester movementTester;
    /** The movement tester of the last rotation; its mParams hold the request. */
    CompletionTester lastRequest;
    /**
     * The latest user-params push, replaced on the main thread; null until the first one arrives.
     */
    DataGimbalGetPushUserParams userParams;
    /** The gimbal reported with each state update. */
    DJIGimbal currentState = this;
    /**
     * The one pending work-mode request; it is read and swapped under this object's lock, so a
     * push and a timeout cannot both complete it.
     */
    private Waiter waiter;

    /**
     * Waits for a pushed state that check() accepts, then reports success; reports
     * COMMON_TIMEOUT if none comes in time.
     */
    abstract class Waiter implements Runnable {
        final DJICompletionCallback callback;

        Waiter(DJICompletionCallback callback) {
            this.callback = callback;
        }

        /**
         * Called on the push thread after each attitude push; true means the pushed state fulfils
         * the request.
         */
        abstract boolean check();

        @Override
        public void run() {
            // Reports only if this waiter was still pending; if a push already finished it, or a
            // newer request replaced it, the timeout does nothing.
            if (finishWaiter(this)) {
                CallbackDispatcher.postCompletion(callback, DJIError.COMMON_TIMEOUT);
            }
        }
    }

    public Gimbal() {
        // The first instance creates the static state, under the class lock, so concurrent
        // constructors do not overwrite each other's objects.
        synchronized (Gimbal.class) {
            if (gimbalData == null) {
                // Zero attitude and Unknown work mode until the first push arrives.
                attitude = currentAttitude = new DJIGimbalAttitude(0, 0, 0);
                gimbalData = new DJIGimbalState(attitude, 0, DJIGimbalWorkMode.Unknown, false, false, false, false, false, false);
            }
        }
        // Registering makes EventBus deliver to the two push handlers below; without it the
        // attitude never updates and tested moves never complete.
        EventBus.getDefault().register(this);
    }

    @Override
    public DJIGimbalConstraints getConstraints() {
        return constraints;
    }

    float getPitchAngle() {
        return attitude.pitch;
    }

    public void onEventBackgroundThread(DataGimbalGetPushParams push) {
        // Pushed angles are in tenths of a degree: a raw pitch of -450 becomes -45.0.
        DJIGimbalAttitude pushed = new DJIGimbalAttitude(push.getPitch() / 10.0f, push.getRoll() / 10.0f, push.getYaw() / 10.0f);
        attitude = currentAttitude = pushed;
        // The new attitude is stored before the completion checks below, so the testers compare
        // against this push.
        setGimbalAttitude(pushed);
        gimbalData.setAttitude(pushed);
        gimbalData.setWorkMode(DJIGimbalWorkMode.find(push.getMode().value()));
        gimbalData.setRollFineTune(push.getRollAdjust());
        gimbalData.setCalibrating(push.isAutoCalibrating());
        if (stateListener != null) {
            // Posted only when a listener is set; the runnable receives this instance.
            CallbackDispatcher.post(new StateUpdateRunnable(this));
        }
        // All three tester keys are rechecked on every push, whether or not a request for that key
        // is pending.
        checkCompletionCallback("GIMBAL_MOVEMENT");
        checkCompletionCallback("RESET_GIMBAL");
        checkCompletionCallback("GIMBAL_AUTO_CALIBRATION");
        // Read once into a local because setGimbalWorkMode may swap the field from another thread;
        // finishWaiter then confirms this is still the current waiter.
        Waiter current = waiter;
        if (current != null && current.check() && finishWaiter(current)) {
            CallbackDispatcher.postCompletion(current.callback, null);
        }
    }

    public void onEventMainThread(DataGimbalGetPushUserParams info) {
        this.userParams = info;
    }

    private synchronized boolean finishWaiter(Waiter done) {
        // Returns true to exactly one caller per waiter, so its callback is reported once, either
        // by the push or by the timeout.
        if (waiter != done) {
            return false;
        }
        waiter = null;
        // Removes the queued timeout so run() does not fire after the waiter has already
        // succeeded.
        mHandler.removeCallbacks(done);
        return true;
    }

    /** Sends the command; once the gimbal accepts it, the tester reports when the move is seen done. */
    private void sendTested(BaseData command, final CompletionTester tester, final DJICompletionCallback callback) {
        command.start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                // The callback is attached and the tester registered only on acceptance; a refused
                // command reports its mapped error and leaves no tester pending.
                tester.mCompletionCallback = callback;
                getCompletionCallbackHashMap().put(tester.getKey(), tester);
                startCounting(tester);
                // Checked at once, against the attitude already stored, as well as on each later
                // push.
                checkCompletionCallback(tester.getKey());
            }

            @Override
            public void onFailure(CommandError error) {
                CallbackDispatcher.postCompletion(callback, DJIGimbalError.getDJIError(error));
            }
        });
    }

    /** The signed angle in tenths of a degree; counter-clockwise is negative. A disabled axis gives null. */
    private static Float angleOf(DJIGimbalAngleRotation rotation) {
        if (rotation == null || !rotation.enable) {
            return null;
        }
        // A 30-degree CounterClockwise rotation gives -30.
        return rotation.direction == DJIGimbalRotateDirection.CounterClockwise ? -rotation.angle : rotation.angle;
    }

    /**
     * The tester's params, per axis (pitch, roll, yaw) the target and the absolute-mode flag, then
     * the start yaw, pitch and roll. In relative mode the target is the distance to turn.
     */
    @Override
    public void rotateGimbalByAngle(DJIGimbalRotateAngleMode mode, DJIGimbalAngleRotation pitch, DJIGimbalAngleRotation roll,
                                    DJIGimbalAngleRotation yaw, DJICompletionCallback callback) {
        boolean absolute = mode == DJIGimbalRotateAngleMode.AbsoluteAngle;
        DJIGimbalAttitude start = attitude;
        Float p = angleOf(pitch);
        Float r = angleOf(roll);
        Float y = angleOf(yaw);
        // A disabled axis holds its position: in absolute mode its target is the current angle,
        // and in relative mode it turns by zero.
        float pitchTarget = p != null ? p : (absolute ? start.pitch : 0);
        float rollTarget = r != null ? r : (absolute ? start.roll : 0);
        float yawTarget = y != null ? y : (absolute ? start.yaw : 0);
        Float flag = absolute ? 1.0f : 0.0f;
        // Example, relative mode with pitch 30 CounterClockwise, roll and yaw disabled, and start
        // pitch -10, roll 0, yaw 5: the params are 30, 0, 0, 0, 0, 0, 5, -10, 0, and the command
        // sends pitch -300.
        movementTester.mParams = Arrays.asList(absolute ? pitchTarget : Math.abs(pitchTarget), flag,
                absolute ? rollTarget : Math.abs(rollTarget), flag, absolute ? yawTarget : Math.abs(yawTarget), flag,
                start.yaw, start.pitch, start.roll);
        lastRequest = movementTester;
        // Angles go out in tenths, rounded: 12.34 degrees becomes 123.
        sendTested(DataGimbalAngleControl.getInstance().setAngles(Math.round(pitchTarget * 10), Math.round(rollTarget * 10),
                Math.round(yawTarget * 10), absolute), movementTester, callback);
    }

    /** Turns to level and straight ahead. */
    @Override
    public void resetGimbal(DJICompletionCallback callback) {
        // Sends absolute zeros on all three axes; completion is judged by resetTester, not
        // movementTester.
        sendTested(DataGimbalAngleControl.getInstance().setAngles(0, 0, 0, true), resetTester, callback);
    }

    /** Speeds in degrees per second, sent in tenths; counter-clockwise is negative. */
    @Override
    public void rotateGimbalBySpeed(DJIGimbalSpeedRotation pitch, DJIGimbalSpeedRotation roll, DJIGimbalSpeedRotation yaw,
                                    DJICompletionCallback callback) {
        // Completion comes from the command reply through TimeoutCallback; no tester watches the
        // motion.
        DataGimbalControl.getInstance().setSpeeds(speedOf(pitch), speedOf(roll), speedOf(yaw)).start(new TimeoutCallback(this, callback));
    }

    private static int speedOf(DJIGimbalSpeedRotation rotation) {
        // A missing axis sends speed 0.
        if (rotation == null) {
            return 0;
        }
        // A speed of 12.34 degrees per second becomes 123; CounterClockwise sends -123.
        int speed = Math.round(rotation.angleVelocity * 10);
        return rotation.direction == DJIGimbalRotateDirection.CounterClockwise ? -speed : speed;
    }

    /** The work mode is sent with the quick controls, which have no reply; it completes when the gimbal pushes the mode. */
    @Override
    public void setGimbalWorkMode(DJIGimbalWorkMode workMode, DJICompletionCallback callback) {
        // Rejected before the waiter slot is touched, so an earlier pending request keeps running.
        if (workMode == null || workMode == DJIGimbalWorkMode.Unknown) {
            CallbackDispatcher.postCompletion(callback, DJIError.COMMON_PARAM_ILLEGAL);
            return;
        }
        Waiter next = new WorkModeWaiter(this, this, callback, workMode);
        Waiter previous;
        // The swap and the removal of the old timeout happen under the same lock finishWaiter
        // uses, so neither a push nor the old timeout can claim the replaced waiter afterwards.
        synchronized (this) {
            previous = waiter;
            if (waiter != null) {
                mHandler.removeCallbacks(waiter);
            }
            waiter = next;
        }
        if (previous != null) {
            // Because nothing else can now finish the replaced request, it is told COMMON_TIMEOUT
            // here, outside the lock.
            CallbackDispatcher.postCompletion(previous.callback, DJIError.COMMON_TIMEOUT);
        }
        // The waiter is installed before the command goes out, so a push arriving right after
        // sending finds it.
        mHandler.postDelayed(next, WORK_MODE_TIMEOUT_MS);
        // start(0) attaches no reply handler, so the waiter is the only route to the callback.
        DataSpecialControl.getInstance().setGimbalMode(DataGimbalControl.MODE.find(workMode.value())).start(0);
    }

    @Override
    public void startGimbalAutoCalibration(DJICompletionCallback callback) {
        // AutoCalibrationCallback handles the reply, and every push also rechecks the calibration
        // tester key.
        DataGimbalAutoCalibration.getInstance().start(new AutoCalibrationCallback(this, callback));
    }

    /** Degrees, sent in tenths. */
    @Override
    public void fineTuneGimbalRollInDegrees(float degrees, DJICompletionCallback callback) {
        // Rounding is half-up: 0.25 sends 3 and -0.25 sends -2.
        DataGimbalRollFinetune.getInstance().setOffset(Math.round(degrees * 10)).start(new ErrorCallback(this, callback));
    }

    @Override
    public void setEnableGimbalPitchUp(boolean enable, DJICompletionCallback callback) {
        // A fresh request object per call; setIsGet(false) makes it a write.
        new DataGimbalPitchUp().setIsGet(false).setEnabled(enable).start(new ActionCallback(this, callback));
    }

    @Override
    public void getEnableGimbalPitchUp(final DJICompletionCallbackWith<Boolean> callback) {
        // A fresh instance per call, so the value read in onSuccess is this request's reply, not
        // another call's.
        final DataGimbalPitchUp pitchUp = new DataGimbalPitchUp().setIsGet(true);
        pitchUp.start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                CallbackDispatcher.postWithSuccess(callback, pitchUp.isEnabled());
            }

            @Override
            public void onFailure(CommandError error) {
                CallbackDispatcher.postWithFailure(callback, DJIGimbalError.getDJIError(error));
            }
        });
    }

    @Override
    public void getFirmwareVersion(DJICompletionCallbackWith<String> callback) {
        DataCommonGetVersion version = new DataCommonGetVersion();
        // The device type is set before start so the version request goes to the gimbal.
        version.setDeviceType(DeviceType.GIMBAL);
        version.start(new FirmwareVersionCallback(this, version, callback));
    }

    /** Sets one user setting by its parameter index (the handheld gimbal's user configuration). */
    void sendCommand(int value, int paramIndex, DJICompletionCallback callback) {
        // Package-private, for the model subclasses; GimbalCommandCallback receives the reply.
        DataGimbalSetUserParams.getInstance().setParam(paramIndex, value).start(new GimbalCommandCallback(this, callback));
    }

    @Override
    public void setGimbalStateUpdateCallback(GimbalStateUpdateCallback callback) {
        // Stored in a static field, so it is shared by every Gimbal instance.
        stateListener = callback;
    }

    @Override
    public void setGimbalConfigUpdateCallback(GimbalConfigUpdateCallback callback) {
        // Stored in a static field, so it is shared by every Gimbal instance.
        configListener = callback;
    }

    /** Only the handheld gimbal has the user configuration below; the others report unsupported. */
    @Override
    public boolean isUserConfigAvailable() {
        return false;
    }

    @Override
    public void getGimbalUserConfigType(DJICompletionCallbackWith<DJIGimbalUserConfigType> callback) {
        // Getters fail through postWithFailure and setters through postCompletion, both with
        // COMMON_UNSUPPORTED; a subclass must override each one to support it.
        CallbackDispatcher.postWithFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setGimbalUserConfigType(DJIGimbalUserConfigType type, DJICompletionCallback callback) {
        CallbackDispatcher.postCompletion(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getGimbalJoystickSmoothingOnAxis(DJIGimbalJoystickAxis axis, DJICompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postWithFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setGimbalJoystickSmoothingOnAxis(DJIGimbalJoystickAxis axis, int smoothing, DJICompletionCallback callback) {
        CallbackDispatcher.postCompletion(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getGimbalJoystickSpeedOnAxis(DJIGimbalJoystickAxis axis, DJICompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postWithFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setGimbalJoystickSpeedOnAxis(DJIGimbalJoystickAxis axis, int speed, DJICompletionCallback callback) {
        CallbackDispatcher.postCompletion(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getGimbalSmoothTrackAccelerationOnAxis(DJIGimbalSmoothTrackAxis axis, DJICompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postWithFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setGimbalSmoothTrackAccelerationOnAxis(DJIGimbalSmoothTrackAxis axis, int acceleration, DJICompletionCallback callback) {
        CallbackDispatcher.postCompletion(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getGimbalSmoothTrackAxisEnabledOnAxis(DJIGimbalSmoothTrackAxis axis, DJICompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.postWithFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setGimbalSmoothTrackAxisEnabledOnAxis(DJIGimbalSmoothTrackAxis axis, boolean enabled, DJICompletionCallback callback) {
        CallbackDispatcher.postCompletion(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getGimbalSmoothTrackDeadbandOnAxis(DJIGimbalSmoothTrackAxis axis, DJICompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postWithFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setGimbalSmoothTrackDeadbandOnAxis(DJIGimbalSmoothTrackAxis axis, int deadband, DJICompletionCallback callback) {
        CallbackDispatcher.postCompletion(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getGimbalSmoothTrackSpeedOnAxis(DJIGimbalSmoothTrackAxis axis, DJICompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postWithFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setGimbalSmoothTrackSpeedOnAxis(DJIGimbalSmoothTrackAxis axis, int speed, DJICompletionCallback callback) {
        CallbackDispatcher.postCompletion(callback, DJIError.COMMON_UNSUPPORTED);
    }
}
