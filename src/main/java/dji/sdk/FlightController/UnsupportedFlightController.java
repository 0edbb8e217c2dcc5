/*
 * Overrides FlightControllerImpl's command methods so that none of the overrides sends anything to
 * the aircraft. Completion-style methods post FLIGHT_CONTROLLER_UNSUPPORT through
 * CallbackDispatcher.postCompletion, value getters post the same error through postWithFailure,
 * and capability queries return false. Each callback-taking override returns silently when given
 * null. The constructor presets the limitation object and both initialization flags, so the flags
 * read as ready from the start.
 */
package dji.sdk.FlightController;

import dji.internal.callback.CallbackDispatcher;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightOrientationMode;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJILocationCoordinate2D;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIVirtualStickFlightControlData;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIFlightControllerError;

// Flight controller whose operations all report FLIGHT_CONTROLLER_UNSUPPORT.
public class UnsupportedFlightController extends FlightControllerImpl {
    /**
     * Builds a new FlightLimitation and sets initialized and limitsInitialized to true without any
     * exchange with the aircraft, so the instance counts as fully initialized as soon as it is
     * created.
     */
    public UnsupportedFlightController() {
        this.mFlightLimitation = new FlightLimitation();
        this.initialized = true;
        this.limitsInitialized = true;
    }

    /**
     * Motor commands report unsupported instead of throwing, so callers handle this controller
     * through the same completion path as any other.
     */
    @Override
    public void turnOnMotors(DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    @Override
    public void turnOffMotors(DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    @Override
    public void cancelAutoLanding(DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    @Override
    public void autoLanding(DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    /**
     * The percentage is never read, so any value, in range or not, gets
     * FLIGHT_CONTROLLER_UNSUPPORT rather than an invalid-parameter error.
     */
    @Override
    public void setLandImmediatelyBatteryThreshold(int percentage, DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    /**
     * Value getters use postWithFailure, so the success branch of the typed callback is never
     * reached and no Integer is produced. The go-home altitude, go-home battery and home-location
     * getters below follow the same pattern.
     */
    @Override
    public void getLandImmediatelyBatteryThreshold(DJICompletionCallbackWith<Integer> callbackWith) {
        if (callbackWith != null) {
            CallbackDispatcher.postWithFailure(callbackWith, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    /**
     * No TakeOffVerifier or CancelTakeOffVerifier is created here, so take-off and its
     * cancellation add nothing to the shared tester map.
     */
    @Override
    public void takeOff(DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    @Override
    public void cancelTakeOff(DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    /**
     * The protected navigation-mode steps are overridden too. A chain that reaches them on this
     * controller, such as the stop-IOC flow calling exitNavigationMode, ends with
     * FLIGHT_CONTROLLER_UNSUPPORT and sends no command.
     */
    @Override
    protected void enterNavigationMode(DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    @Override
    protected void exitNavigationMode(DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    @Override
    public void lockCourseUsingCurrentDirection(DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    /**
     * Capability queries answer false directly rather than through a callback, so code can check
     * them before issuing a command.
     */
    @Override
    public boolean isLandingGearMovable() {
        return false;
    }

    /**
     * The altitude argument is not read; any value, including negative or NaN, yields
     * FLIGHT_CONTROLLER_UNSUPPORT.
     */
    @Override
    public void setGoHomeAltitude(float altitude, DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    @Override
    public void getGoHomeAltitude(DJICompletionCallbackWith<Float> callbackWith) {
        if (callbackWith != null) {
            CallbackDispatcher.postWithFailure(callbackWith, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    @Override
    public void setGoHomeBatteryThreshold(int threshold, DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    @Override
    public void getGoHomeBatteryThreshold(DJICompletionCallbackWith<Integer> callbackWith) {
        if (callbackWith != null) {
            CallbackDispatcher.postWithFailure(callbackWith, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    @Override
    public void setHomeLocationUsingAircraftCurrentLocation(DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    /**
     * The coordinate is never inspected, so a null or out-of-range home location gets the same
     * result; only whether the callback is null matters.
     */
    @Override
    public void setHomeLocation(DJILocationCoordinate2D home, DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    @Override
    public void getHomeLocation(DJICompletionCallbackWith<DJILocationCoordinate2D> callbackWith) {
        if (callbackWith != null) {
            CallbackDispatcher.postWithFailure(callbackWith, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    /**
     * Go-home and its cancellation both report unsupported, and neither touches mCurrentState.
     */
    @Override
    public void goHome(DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    @Override
    public void cancelGoHome(DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    @Override
    public void setFlightOrientationMode(DJIFlightOrientationMode mode, DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    /**
     * Returns false, which matches sendVirtualStickFlightControlData below, since that method
     * rejects every control packet.
     */
    @Override
    public boolean isVirtualStickControlModeAvailable() {
        return false;
    }

    @Override
    public void sendVirtualStickFlightControlData(DJIVirtualStickFlightControlData controlData, DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }

    /**
     * Reports no onboard device. sendDataToOnboardSDKDevice likewise ignores its byte array,
     * whatever its length or content, including null.
     */
    @Override
    public boolean isOnboardSDKDeviceAvailable() {
        return false;
    }

    @Override
    public void sendDataToOnboardSDKDevice(byte[] data, DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
        }
    }
}
