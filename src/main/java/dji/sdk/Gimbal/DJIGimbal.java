/*
 * Base type for a gimbal component. It stores the last attitude and angle constraints set by
 * package code, plus a configurable completion time for angle moves. It answers connection checks
 * from the global connection type and leaves every gimbal command abstract for a subclass.
 * Commands return nothing and hand results or errors to DJI completion callbacks. Nested value
 * types carry rotation requests, user config, constraints and live state, and several are inner
 * classes that need an enclosing DJIGimbal instance. Each nested enum pairs its constants with int
 * codes and maps ints back through find, which falls back to a default constant.
 */
package dji.sdk.Gimbal;

import dji.midware.connection.ConnectionManager;
import dji.sdk.base.DJIBaseComponent;

public abstract class DJIGimbal extends DJIBaseComponent {
    private static final String TAG = "DJIGimbal";
    /**
     * Stays null until setGimbalAttitude is called, and the getter hands out this same reference.
     */
    private DJIGimbalAttitude mGimbalAttitude;
    /**
     * Stays null until setDjiGimbalConstraints is called, and the getter returns the stored
     * reference itself.
     */
    private dji.sdk.Gimbal.DJIGimbal.DJIGimbalConstraints mGimbalConstraints;
    /**
     * Starts at 1.0 and holds whatever the setter is given, because no range is enforced.
     */
    private double mCompletionTimeForControlAngleAction = 1.0d;

    /**
     * Per-axis request passed to rotateGimbalByAngle, with public mutable fields. The constructor
     * takes enable, angle, direction, which is not the order the fields are declared in.
     */
    public static class DJIGimbalAngleRotation {
        public boolean enable;
        public DJIGimbalRotateDirection direction;
        public float angle;

        public DJIGimbalAngleRotation(boolean enable, float angle, dji.sdk.Gimbal.DJIGimbal.DJIGimbalRotateDirection direction) {
            this.enable = enable;
            this.angle = angle;
            this.direction = direction;
        }
    }

    /**
     * Inner (non-static) class, so instances are created through a gimbal, e.g. gimbal.new
     * DJIGimbalAttitude(0f, 0f, 0f). Fields are public and mutable.
     */
    public class DJIGimbalAttitude {
        public float pitch;
        public float roll;
        public float yaw;

        public DJIGimbalAttitude(float pitch, float roll, float yaw) {
            this.pitch = pitch;
            this.roll = roll;
            this.yaw = yaw;
        }
    }

    /**
     * Snapshot of a user configuration, the type handed to GimbalConfigUpdateCallback. It has no
     * setters, and its constructor and fields are package-private, so only this package can build
     * or change one.
     */
    public static class DJIGimbalConfig {
        int mJoystickPitchSmoothing;
        int mJoystickPitchSpeed;
        int mJoystickYawSmoothing;
        int mJoystickYawSpeed;
        boolean mSmoothTrackPitchEnable;
        int mSmoothTrackPitchAcceleration;
        int mSmoothTrackPitchDeadband;
        int mSmoothTrackPitchSpeed;
        boolean mSmoothTrackYawEnable;
        int mSmoothTrackYawAcceleration;
        int mSmoothTrackYawDeadband;
        int mSmoothTrackYawSpeed;
        DJIGimbalUserConfigType mUserConfigType;

        /**
         * Takes thirteen arguments, ten of them int, with yaw before pitch in every pair. Swapping
         * two ints still compiles and silently mislabels values, so call sites must keep this
         * exact order.
         */
        DJIGimbalConfig(DJIGimbalUserConfigType mUserConfigType, boolean mSmoothTrackYawEnable, boolean mSmoothTrackPitchEnable, int mSmoothTrackYawSpeed, int mSmoothTrackPitchSpeed, int mSmoothTrackYawDeadband, int mSmoothTrackPitchDeadband, int mSmoothTrackYawAcceleration, int mSmoothTrackPitchAcceleration, int mJoystickYawSmoothing, int mJoystickPitchSmoothing, int mJoystickYawSpeed, int mJoystickPitchSpeed) {
            this.mUserConfigType = mUserConfigType;
            this.mSmoothTrackYawEnable = mSmoothTrackYawEnable;
            this.mSmoothTrackPitchEnable = mSmoothTrackPitchEnable;
            this.mSmoothTrackYawSpeed = mSmoothTrackYawSpeed;
            this.mSmoothTrackPitchSpeed = mSmoothTrackPitchSpeed;
            this.mSmoothTrackYawDeadband = mSmoothTrackYawDeadband;
            this.mSmoothTrackPitchDeadband = mSmoothTrackPitchDeadband;
            this.mSmoothTrackYawAcceleration = mSmoothTrackYawAcceleration;
            this.mSmoothTrackPitchAcceleration = mSmoothTrackPitchAcceleration;
            this.mJoystickYawSmoothing = mJoystickYawSmoothing;
            this.mJoystickPitchSmoothing = mJoystickPitchSmoothing;
            this.mJoystickYawSpeed = mJoystickYawSpeed;
            this.mJoystickPitchSpeed = mJoystickPitchSpeed;
        }

        /**
         * Each getter returns the constructor value unchanged. Smooth-track and joystick settings
         * are separate per-axis values, not shared ones.
         */
        public DJIGimbalUserConfigType getConfigType() {
            return this.mUserConfigType;
        }

        public boolean isSmoothTrackYawEnabled() {
            return this.mSmoothTrackYawEnable;
        }

        public boolean isSmoothTrackPitchEnabled() {
            return this.mSmoothTrackPitchEnable;
        }

        public int getSmoothTrackYawSpeed() {
            return this.mSmoothTrackYawSpeed;
        }

        public int getSmoothTrackPitchSpeed() {
            return this.mSmoothTrackPitchSpeed;
        }

        public int getSmoothTrackYawDeadband() {
            return this.mSmoothTrackYawDeadband;
        }

        public int getSmoothTrackPitchDeadband() {
            return this.mSmoothTrackPitchDeadband;
        }

        public int getSmoothTrackYawAcceleration() {
            return this.mSmoothTrackYawAcceleration;
        }

        public int getSmoothTrackPitchAcceleration() {
            return this.mSmoothTrackPitchAcceleration;
        }

        public int getJoystickYawSmoothing() {
            return this.mJoystickYawSmoothing;
        }

        public int getJoystickPitchSmoothing() {
            return this.mJoystickPitchSmoothing;
        }

        public int getJoystickYawSpeed() {
            return this.mJoystickYawSpeed;
        }

        public int getJoystickPitchSpeed() {
            return this.mJoystickPitchSpeed;
        }
    }

    /**
     * Angle limits and per-axis adjustability, as an inner class tied to a DJIGimbal instance.
     * Public getters only read. The package-private setters update the object in place, so every
     * holder of the same reference sees the change.
     */
    public class DJIGimbalConstraints {
        private float mPitchStopMax;
        private float mPitchStopMin;
        private float mRollStopMax;
        private float mRollStopMin;
        private float mYawStopMax;
        private float mYawStopMin;
        private boolean isPitchAdjustable;
        private boolean isRollAdjustable;
        private boolean isYawAdjustable;

        /**
         * Booleans come first in pitch, roll, yaw order, then each axis gives its max before its
         * min. Six float arguments in a row mean a swapped pair still compiles.
         */
        public DJIGimbalConstraints(boolean isPitchAdjustable, boolean isRollAdjustable, boolean isYawAdjustable, float mPitchStopMax, float mPitchStopMin, float mRollStopMax, float mRollStopMin, float mYawStopMax, float mYawStopMin) {
            this.isPitchAdjustable = isPitchAdjustable;
            this.isRollAdjustable = isRollAdjustable;
            this.isYawAdjustable = isYawAdjustable;
            this.mPitchStopMax = mPitchStopMax;
            this.mPitchStopMin = mPitchStopMin;
            this.mRollStopMax = mRollStopMax;
            this.mRollStopMin = mRollStopMin;
            this.mYawStopMax = mYawStopMax;
            this.mYawStopMin = mYawStopMin;
        }

        /**
         * Each setter writes one field alone, and nothing checks that a max stays at or above its
         * min.
         */
        void setMaxPitchRotationAngle(float pitchMax) {
            this.mPitchStopMax = pitchMax;
        }

        void setMaxRollRotationAngle(float rollMax) {
            this.mRollStopMax = rollMax;
        }

        void setMaxYawRotationAngle(float yawMax) {
            this.mYawStopMax = yawMax;
        }

        void setMinPitchRotationAngle(float pitchMin) {
            this.mPitchStopMin = pitchMin;
        }

        void setMinRollRotationAngle(float rollMin) {
            this.mRollStopMin = rollMin;
        }

        void setMinYawRotationAngle(float yawMin) {
            this.mYawStopMin = yawMin;
        }

        /**
         * Availability flags are the ones the public isPitchAdjustable, isRollAdjustable and
         * isYawAdjustable getters report.
         */
        void setPitchAvailable(boolean available) {
            this.isPitchAdjustable = available;
        }

        void setRollAvailable(boolean available) {
            this.isRollAdjustable = available;
        }

        void setYawAvailable(boolean available) {
            this.isYawAdjustable = available;
        }

        public float getPitchStopMax() {
            return this.mPitchStopMax;
        }

        public float getPitchStopMin() {
            return this.mPitchStopMin;
        }

        public float getRollStopMax() {
            return this.mRollStopMax;
        }

        public float getRollStopMin() {
            return this.mRollStopMin;
        }

        public float getYawStopMax() {
            return this.mYawStopMax;
        }

        public float getYawStopMin() {
            return this.mYawStopMin;
        }

        public boolean isPitchAdjustable() {
            return this.isPitchAdjustable;
        }

        public boolean isRollAdjustable() {
            return this.isRollAdjustable;
        }

        public boolean isYawAdjustable() {
            return this.isYawAdjustable;
        }
    }

    /**
     * Receives the gimbal together with its config, and is registered through
     * setGimbalConfigUpdateCallback.
     */
    public interface GimbalConfigUpdateCallback {
        void onGimbalConfigUpdate(DJIGimbal gimbal, DJIGimbalConfig config);
    }

    public enum DJIGimbalJoystickAxis {
        Pitch(0),
        Yaw(1);

        private int value;

        private DJIGimbalJoystickAxis(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Linear scan over values(). An unmatched code such as 5 returns Pitch rather than
         * failing, so a caller cannot tell a real Pitch (0) from an unknown code.
         */
        public static DJIGimbalJoystickAxis find(int v) {
            DJIGimbalJoystickAxis ret = Pitch;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }

        /**
         * Compares only the int code, and find relies on it to match constants.
         */
        public boolean _equals(int v) {
            return this.value == v;
        }
    }

    public enum DJIGimbalRotateAngleMode {
        RelativeAngle(0),
        AbsoluteAngle(1);

        private int value;

        private DJIGimbalRotateAngleMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Unmatched codes fall back to RelativeAngle, e.g. find(7) returns RelativeAngle.
         */
        public static DJIGimbalRotateAngleMode find(int v) {
            DJIGimbalRotateAngleMode ret = RelativeAngle;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }
    }

    public enum DJIGimbalRotateDirection {
        Clockwise(0),
        CounterClockwise(1);

        private int value;

        private DJIGimbalRotateDirection(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Any code other than 0 or 1 resolves to Clockwise.
         */
        public static DJIGimbalRotateDirection find(int v) {
            DJIGimbalRotateDirection ret = Clockwise;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }
    }

    /**
     * A separate type from DJIGimbalJoystickAxis despite identical codes, so the compiler keeps
     * joystick and smooth-track calls from mixing axes.
     */
    public enum DJIGimbalSmoothTrackAxis {
        Pitch(0),
        Yaw(1);

        private int value;

        private DJIGimbalSmoothTrackAxis(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Same fallback as the joystick axis: codes other than 0 and 1 give Pitch.
         */
        public static DJIGimbalSmoothTrackAxis find(int v) {
            DJIGimbalSmoothTrackAxis ret = Pitch;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }
    }

    /**
     * Per-axis request passed to rotateGimbalBySpeed, with public mutable fields. The direction is
     * held apart from the velocity value.
     */
    public static class DJIGimbalSpeedRotation {
        public float angleVelocity;
        public DJIGimbalRotateDirection direction;

        public DJIGimbalSpeedRotation(float angleVelocity, DJIGimbalRotateDirection direction) {
            this.angleVelocity = angleVelocity;
            this.direction = direction;
        }
    }

    /**
     * Live gimbal status handed to GimbalStateUpdateCallback. As an inner class with
     * package-private setters, it lets package code update a shared instance in place.
     */
    public class DJIGimbalState {
        /**
         * These initial values never show, because the only constructor assigns every field.
         */
        private DJIGimbalAttitude mAttitudeInDegress = null;
        private float mRollFineTuneInDegrees = -1.0f;
        private boolean isAttitudeReset = false;
        private boolean isCalibrating = false;
        private boolean isCallibrationSuccess = false;
        private boolean isPitchAtStop = false;
        private boolean isRollAtStop = false;
        private boolean isYawAtStop = false;
        private DJIGimbalWorkMode workMode = null;

        /**
         * The fine-tune argument is an int stored directly as degrees, so 2 becomes 2.0.
         * setRollFineTune instead divides its argument by 10.
         */
        public DJIGimbalState(DJIGimbalAttitude mAttitudeInDegres, int mRollFineTuneInDegrees, DJIGimbalWorkMode mWorkMode, boolean isAttitudeReset, boolean isCalibrating, boolean isCallibrationSuccess, boolean isPitchAtStop, boolean isRollAtStop, boolean isYawAtStop) {
            this.mAttitudeInDegress = mAttitudeInDegres;
            this.mRollFineTuneInDegrees = mRollFineTuneInDegrees;
            this.workMode = mWorkMode;
            this.isAttitudeReset = isAttitudeReset;
            this.isCalibrating = isCalibrating;
            this.isCallibrationSuccess = isCallibrationSuccess;
            this.isPitchAtStop = isPitchAtStop;
            this.isRollAtStop = isRollAtStop;
            this.isYawAtStop = isYawAtStop;
        }

        /**
         * Returns null only if the state was built or set with a null mode.
         */
        public DJIGimbalWorkMode getWorkMode() {
            return this.workMode;
        }

        public float getRollFineTuneInDegrees() {
            return this.mRollFineTuneInDegrees;
        }

        public boolean isAttitudeReset() {
            return this.isAttitudeReset;
        }

        /**
         * Kept separate from the gimbal's own getAttitudeInDegrees, and the two are updated
         * through different setters.
         */
        public DJIGimbalAttitude getAttitudeInDegrees() {
            return this.mAttitudeInDegress;
        }

        /**
         * Replaces the stored reference instead of copying values into the old attitude.
         */
        void setAttitude(DJIGimbalAttitude mAttitudeInDegress) {
            this.mAttitudeInDegress = mAttitudeInDegress;
        }

        // The raw value is in tenths of a degree.
        void setRollFineTune(int rollFineTune) {
            // Float division keeps the fraction, so 15 becomes 1.5 and -7 becomes -0.7, where int
            // division would drop it.
            this.mRollFineTuneInDegrees = rollFineTune / 10.0f;
        }

        void setWorkMode(DJIGimbalWorkMode workMode) {
            this.workMode = workMode;
        }

        /**
         * Sets the flag read by isYawAtStop. The pitch and roll setters below follow the same
         * pattern for their own flags.
         */
        void setYawReachMax(boolean yawReachMax) {
            this.isYawAtStop = yawReachMax;
        }

        void setPitchReachMax(boolean pitchReachMmax) {
            this.isPitchAtStop = pitchReachMmax;
        }

        void setRollReachMax(boolean rollReachMax) {
            this.isRollAtStop = rollReachMax;
        }

        void setCalibrating(boolean calibrating) {
            this.isCalibrating = calibrating;
        }

        /**
         * Sets the flag read by isCalibrationSuccess, independently of the isCalibrating flag.
         */
        void setIsCalibrationSuccess(boolean success) {
            this.isCallibrationSuccess = success;
        }

        void setAttitudeReset(boolean attitudeReset) {
            this.isAttitudeReset = attitudeReset;
        }

        public boolean isPitchAtStop() {
            return this.isPitchAtStop;
        }

        public boolean isRollAtStop() {
            return this.isRollAtStop;
        }

        public boolean isYawAtStop() {
            return this.isYawAtStop;
        }

        public boolean isCalibrating() {
            return this.isCalibrating;
        }

        public boolean isCalibrationSuccess() {
            return this.isCallibrationSuccess;
        }
    }

    public enum DJIGimbalUserConfigType {
        Custom1(0),
        Custom2(1),
        FastSmoothTrack(3),
        MediumSmoothTrack(4),
        SlowSmoothTrack(5),
        Unknown(255);

        private int value;

        private DJIGimbalUserConfigType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Codes skip 2. An unlisted code such as 2 or 6 falls back to Custom1, and only 255 gives
         * Unknown.
         */
        public static DJIGimbalUserConfigType find(int v) {
            DJIGimbalUserConfigType ret = Custom1;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }
    }

    public enum DJIGimbalWorkMode {
        FreeMode(0),
        FpvMode(1),
        YawFollowMode(2),
        Unknown(255);

        private int value;

        private DJIGimbalWorkMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Only 255 maps to Unknown, while any other unlisted code, e.g. 3, returns FreeMode.
         */
        public static DJIGimbalWorkMode find(int v) {
            DJIGimbalWorkMode ret = FreeMode;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }
    }

    /**
     * Receives the gimbal with its latest DJIGimbalState, and is registered through
     * setGimbalStateUpdateCallback.
     */
    public interface GimbalStateUpdateCallback {
        void onGimbalStateUpdate(DJIGimbal gimbal, DJIGimbalState state);
    }

    /**
     * Does nothing here. It is not final, so subclasses can override it.
     */
    public void destroy() {
    }

    @Override
    public boolean isConnected() {
        // Reads only the global connection type, so any type other than None reports true for this
        // gimbal.
        if (ConnectionManager.getInstance().getConnectionType() == ConnectionManager.ConnectionType.None) {
            return false;
        }
        return true;
    }

    public DJIGimbalAttitude getAttitudeInDegrees() {
        return this.mGimbalAttitude;
    }

    /**
     * Package-private, so only package code changes the attitude the public getter returns.
     */
    void setGimbalAttitude(DJIGimbalAttitude attitude) {
        this.mGimbalAttitude = attitude;
    }

    public DJIGimbalConstraints getDjiGimbalConstraints() {
        return this.mGimbalConstraints;
    }

    /**
     * Package-private, so callers outside the package can read the constraints but not replace
     * them.
     */
    void setDjiGimbalConstraints(DJIGimbalConstraints constraints) {
        this.mGimbalConstraints = constraints;
    }

    /**
     * Stored as given, so zero or negative values are kept unchanged.
     */
    public void setCompletionTimeForControlAngleAction(double time) {
        this.mCompletionTimeForControlAngleAction = time;
    }

    public double getCompletionTimeForControlAngleAction() {
        return this.mCompletionTimeForControlAngleAction;
    }

    /**
     * Every command from here on is only declared. Results or errors go to the callback rather
     * than a return value.
     */
    public abstract void fineTuneGimbalRollInDegrees(float degrees, DJIBaseComponent.DJICompletionCallback callback);

    public abstract void getEnableGimbalPitchUp(DJIBaseComponent.DJICompletionCallbackWith<Boolean> callback);

    public abstract void getFirmwareVersion(DJIBaseComponent.DJICompletionCallbackWith<String> callback);

    /**
     * The axis argument chooses which axis's value is read. The matching setter further down
     * writes the same per-axis setting.
     */
    public abstract void getGimbalJoystickSmoothingOnAxis(DJIGimbalJoystickAxis axis,
            DJIBaseComponent.DJICompletionCallbackWith<Integer> callback);

    public abstract void getGimbalJoystickSpeedOnAxis(DJIGimbalJoystickAxis axis,
            DJIBaseComponent.DJICompletionCallbackWith<Integer> callback);

    /**
     * Smooth-track getters take DJIGimbalSmoothTrackAxis, which is not interchangeable with the
     * joystick axis type.
     */
    public abstract void getGimbalSmoothTrackAccelerationOnAxis(DJIGimbalSmoothTrackAxis axis,
            DJIBaseComponent.DJICompletionCallbackWith<Integer> callback);

    public abstract void getGimbalSmoothTrackAxisEnabledOnAxis(DJIGimbalSmoothTrackAxis axis,
            DJIBaseComponent.DJICompletionCallbackWith<Boolean> callback);

    public abstract void getGimbalSmoothTrackDeadbandOnAxis(DJIGimbalSmoothTrackAxis axis,
            DJIBaseComponent.DJICompletionCallbackWith<Integer> callback);

    public abstract void getGimbalSmoothTrackSpeedOnAxis(DJIGimbalSmoothTrackAxis axis,
            DJIBaseComponent.DJICompletionCallbackWith<Integer> callback);

    public abstract void getGimbalUserConfigType(DJIBaseComponent.DJICompletionCallbackWith<DJIGimbalUserConfigType> callback);

    /**
     * Unlike the callback-based commands, this answers directly with a boolean.
     */
    public abstract boolean isUserConfigAvailable();

    public abstract void resetGimbal(DJIBaseComponent.DJICompletionCallback callback);

    /**
     * Takes one DJIGimbalAngleRotation per axis, each with its own enable flag, plus a single mode
     * that applies to all three.
     */
    public abstract void rotateGimbalByAngle(DJIGimbalRotateAngleMode mode, DJIGimbalAngleRotation pitch,
            DJIGimbalAngleRotation roll, DJIGimbalAngleRotation yaw, DJIBaseComponent.DJICompletionCallback callback);

    /**
     * Takes one speed rotation per axis. These carry no enable flag, unlike the angle variant.
     */
    public abstract void rotateGimbalBySpeed(DJIGimbalSpeedRotation pitch, DJIGimbalSpeedRotation roll,
            DJIGimbalSpeedRotation yaw, DJIBaseComponent.DJICompletionCallback callback);

    public abstract void setEnableGimbalPitchUp(boolean enable, DJIBaseComponent.DJICompletionCallback callback);

    public abstract void setGimbalConfigUpdateCallback(GimbalConfigUpdateCallback callback);

    public abstract void setGimbalJoystickSmoothingOnAxis(DJIGimbalJoystickAxis axis, int smoothing,
            DJIBaseComponent.DJICompletionCallback callback);

    public abstract void setGimbalJoystickSpeedOnAxis(DJIGimbalJoystickAxis axis, int speed,
            DJIBaseComponent.DJICompletionCallback callback);

    public abstract void setGimbalSmoothTrackAccelerationOnAxis(DJIGimbalSmoothTrackAxis axis, int acceleration,
            DJIBaseComponent.DJICompletionCallback callback);

    public abstract void setGimbalSmoothTrackAxisEnabledOnAxis(DJIGimbalSmoothTrackAxis axis, boolean enabled,
            DJIBaseComponent.DJICompletionCallback callback);

    public abstract void setGimbalSmoothTrackDeadbandOnAxis(DJIGimbalSmoothTrackAxis axis, int deadband,
            DJIBaseComponent.DJICompletionCallback callback);

    public abstract void setGimbalSmoothTrackSpeedOnAxis(DJIGimbalSmoothTrackAxis axis, int speed,
            DJIBaseComponent.DJICompletionCallback callback);

    public abstract void setGimbalStateUpdateCallback(GimbalStateUpdateCallback callback);

    /**
     * DJIGimbalUserConfigType also includes Unknown, which this signature does not exclude.
     */
    public abstract void setGimbalUserConfigType(DJIGimbalUserConfigType type, DJIBaseComponent.DJICompletionCallback callback);

    public abstract void setGimbalWorkMode(DJIGimbalWorkMode workMode, DJIBaseComponent.DJICompletionCallback callback);

    public abstract void startGimbalAutoCalibration(DJIBaseComponent.DJICompletionCallback callback);
}
