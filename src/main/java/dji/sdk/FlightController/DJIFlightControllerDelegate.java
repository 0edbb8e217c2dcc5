/*
 * Callback interfaces through which flight controller events reach the app: system state updates,
 * IMU state changes, no-fly zone state, aircraft errors, and data from an external device, each
 * with a single method.
 */
package dji.sdk.FlightController;

public class DJIFlightControllerDelegate {

    public interface FlightControllerUpdateSystemStateCallback {
        void onResult(DJIFlightControllerDataType.DJIFlightControllerCurrentState djiFlightControllerCurrentState);
    }

    public interface FlightControllerIMUStateChangedCallback {
        void onStateChanged(DJIFlightControllerDataType.DJIIMUState state);
    }

    public interface ReceivedNoFlyZoneFromFlightControllerCallback {
        void onReceivingNoFlyZone(DJINoFlyZoneModel.DJINoFlyZoneState state);
    }

    public interface FlightControllerEncounterErrorCallback {
        void onResult(DJIFlightControllerDataType.DJIFCAircraftError error);
    }

    /**
     * The payload arrives as a raw byte array with no parsing done on it here.
     */
    public interface FlightControllerReceivedDataFromExternalDeviceCallback {
        void onResult(byte[] data);
    }
}
