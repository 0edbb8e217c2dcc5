/*
 * Declares the flight-controller surface that every product implements and keeps the shared
 * pieces: reported state, component objects, registered callbacks and the four virtual-stick
 * modes. The commands are abstract and report their results through completion callbacks. Only
 * sendVirtualStickFlightControlData is implemented here; it builds each packet from the caller's
 * values plus the modes stored at the moment of the call. A mode setter changes nothing on the
 * aircraft until the next packet goes out. Packets the aircraft refuses because virtual-stick mode
 * is not open come back as an RC mode error.
 */
package dji.sdk.FlightController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataFlycVirtualStickControl;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightControllerCurrentState;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightOrientationMode;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJILocationCoordinate2D;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIVirtualStickFlightControlData;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIVirtualStickFlightCoordinateSystem;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIVirtualStickRollPitchControlMode;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIVirtualStickVerticalControlMode;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIVirtualStickYawControlMode;
import dji.sdk.FlightController.DJIFlightControllerDelegate.FlightControllerEncounterErrorCallback;
import dji.sdk.FlightController.DJIFlightControllerDelegate.FlightControllerIMUStateChangedCallback;
import dji.sdk.FlightController.DJIFlightControllerDelegate.FlightControllerReceivedDataFromExternalDeviceCallback;
import dji.sdk.FlightController.DJIFlightControllerDelegate.FlightControllerUpdateSystemStateCallback;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIFlightControllerError;

/**
 * The aircraft's flight controller. Subclasses implement the commands for each product; this base
 * holds the reported state, the parts (compass, limits, landing gear, assistant, no-fly zones), the
 * registered callbacks and the virtual-stick control, whose modes apply to every control packet sent.
 */
public abstract class DJIFlightController extends DJIBaseComponent {
    /**
     * The subclass creates and assigns these component objects; the getters return them as stored,
     * or null if they were never set.
     */
    protected DJICompass mCompass;
    protected DJIFlightLimitation mFlightLimitation;
    protected DJIIntelligentFlightAssistant mIntelligentFlightAssistant;
    protected DJILandingGear mLandingGear;
    protected NoFlyZoneManager mNoFlyZoneManager;
    /**
     * Null until setCurrentState is called; getCurrentState returns whatever was last stored.
     */
    protected DJIFlightControllerCurrentState mCurrentState;
    /**
     * Each callback field holds a single listener; setting a new one replaces the old one, and
     * null clears it.
     */
    protected FlightControllerUpdateSystemStateCallback mUpdateSystemStateCallback;
    protected FlightControllerIMUStateChangedCallback mImuStateChangedCallback;
    protected FlightControllerEncounterErrorCallback mErrorCallBack;
    protected FlightControllerReceivedDataFromExternalDeviceCallback mReceiveExternalDeviceDataCallback;
    protected boolean initialized;
    protected boolean limitsInitialized;

    /**
     * These defaults go out with every packet until changed: Angle for roll/pitch and for yaw,
     * Velocity for vertical, and the Ground frame.
     */
    private DJIVirtualStickRollPitchControlMode rollPitchControlMode = DJIVirtualStickRollPitchControlMode.Angle;
    private DJIVirtualStickYawControlMode yawControlMode = DJIVirtualStickYawControlMode.Angle;
    private DJIVirtualStickVerticalControlMode verticalControlMode = DJIVirtualStickVerticalControlMode.Velocity;
    private DJIVirtualStickFlightCoordinateSystem horizontalCoordinateSystem = DJIVirtualStickFlightCoordinateSystem.Ground;

    public abstract void takeOff(DJICompletionCallback callback);

    public abstract void cancelTakeOff(DJICompletionCallback callback);

    /**
     * A synchronous check, unlike the callback-based commands around it.
     */
    public abstract boolean canTakeOff();

    public abstract void autoLanding(DJICompletionCallback callback);

    public abstract void cancelAutoLanding(DJICompletionCallback callback);

    public abstract void goHome(DJICompletionCallback callback);

    public abstract void cancelGoHome(DJICompletionCallback callback);

    public abstract void turnOnMotors(DJICompletionCallback callback);

    public abstract void turnOffMotors(DJICompletionCallback callback);

    public abstract void setHomeLocation(DJILocationCoordinate2D home, DJICompletionCallback callback);

    public abstract void setHomeLocationUsingAircraftCurrentLocation(DJICompletionCallback callback);

    public abstract void getHomeLocation(DJICompletionCallbackWith<DJILocationCoordinate2D> callback);

    public abstract void setGoHomeAltitude(float altitude, DJICompletionCallback callback);

    public abstract void getGoHomeAltitude(DJICompletionCallbackWith<Float> callback);

    public abstract void setGoHomeBatteryThreshold(int percentage, DJICompletionCallback callback);

    public abstract void getGoHomeBatteryThreshold(DJICompletionCallbackWith<Integer> callback);

    public abstract void setLandImmediatelyBatteryThreshold(int percentage, DJICompletionCallback callback);

    public abstract void getLandImmediatelyBatteryThreshold(DJICompletionCallbackWith<Integer> callback);

    public abstract void setFlightOrientationMode(DJIFlightOrientationMode mode, DJICompletionCallback callback);

    public abstract void lockCourseUsingCurrentDirection(DJICompletionCallback callback);

    /**
     * A synchronous check; the enable and disable commands below report through callbacks.
     */
    public abstract boolean isVirtualStickControlModeAvailable();

    public abstract void enableVirtualStickControlMode(DJICompletionCallback callback);

    public abstract void disableVirtualStickControlMode(DJICompletionCallback callback);

    /**
     * Protected, so these are reachable only from subclasses and this package, not from app code.
     */
    protected abstract void enterNavigationMode(DJICompletionCallback callback);

    protected abstract void exitNavigationMode(DJICompletionCallback callback);

    public abstract int getNumberOfIMUs();

    public abstract void startIMUCalibration(DJICompletionCallback callback);

    public abstract void setOnIMUStateChangedCallback(FlightControllerIMUStateChangedCallback callback);

    public abstract boolean isLandingGearMovable();

    public abstract boolean isOnboardSDKDeviceAvailable();

    public abstract void sendDataToOnboardSDKDevice(byte[] data, DJICompletionCallback callback);

    public void setUpdateSystemStateCallback(FlightControllerUpdateSystemStateCallback callback) {
        this.mUpdateSystemStateCallback = callback;
    }

    public DJIFlightControllerCurrentState getCurrentState() {
        return this.mCurrentState;
    }

    /**
     * Replaces the whole snapshot reference; code still holding the previous object keeps seeing
     * its values.
     */
    public void setCurrentState(DJIFlightControllerCurrentState state) {
        this.mCurrentState = state;
    }

    public DJICompass getCompass() {
        return this.mCompass;
    }

    public NoFlyZoneManager getNoFlyZoneManager() {
        return this.mNoFlyZoneManager;
    }

    /**
     * Only stored; it takes effect in the next packet sent.
     */
    public void setHorizontalCoordinateSystem(DJIVirtualStickFlightCoordinateSystem system) {
        this.horizontalCoordinateSystem = system;
    }

    /**
     * Only stored; it takes effect in the next packet sent.
     */
    public void setVerticalControlMode(DJIVirtualStickVerticalControlMode mode) {
        this.verticalControlMode = mode;
    }

    public DJIVirtualStickRollPitchControlMode getRollPitchControlMode() {
        return this.rollPitchControlMode;
    }

    /**
     * Only stored; it takes effect in the next packet sent.
     */
    public void setRollPitchControlMode(DJIVirtualStickRollPitchControlMode mode) {
        this.rollPitchControlMode = mode;
    }

    public DJIVirtualStickYawControlMode getYawControlMode() {
        return this.yawControlMode;
    }

    /**
     * Only stored; it takes effect in the next packet sent.
     */
    public void setYawControlMode(DJIVirtualStickYawControlMode mode) {
        this.yawControlMode = mode;
    }

    /**
     * Sends one control packet under the current modes. It is meant to be called repeatedly (the
     * app does so every tick) while virtual-stick control mode is enabled.
     */
    public void sendVirtualStickFlightControlData(DJIVirtualStickFlightControlData data, final DJICompletionCallback callback) {
        // The command object is a shared instance; values and modes are written and the send
        // started in one chain, so each packet carries the modes current at this call.
        DataFlycVirtualStickControl.getInstance()
                .setValues(data.getPitch(), data.getRoll(), data.getYaw(), data.getVerticalThrottle())
                .setModes(this.rollPitchControlMode.value(), this.yawControlMode.value(), this.verticalControlMode.value(), this.horizontalCoordinateSystem.value())
                .start(new CommandCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        // A null error tells the caller the packet was accepted.
                        CallbackDispatcher.postCompletion(callback, null);
                    }

                    // Only NOT_SUPPORTED becomes the RC mode error; every other failure is mapped
                    // through getDJIError.
                    @Override
                    public void onFailure(CommandError error) {
                        // the flight controller refuses stick packets while virtual-stick mode is not open
                        CallbackDispatcher.postCompletion(callback, error == CommandError.NOT_SUPPORTED
                                ? DJIFlightControllerError.MISSION_RESULT_RC_MODE_ERROR : DJIFlightControllerError.getDJIError(error));
                    }
                });
    }
}
