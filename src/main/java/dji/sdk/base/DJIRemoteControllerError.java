/*
 * Holds one remote-controller result; the private constructor keeps it the only instance of this
 * type.
 */
package dji.sdk.base;

/**
 * Remote controller results.
 */
public class DJIRemoteControllerError extends DJIError {
    public static final DJIRemoteControllerError UNABLE_TO_GET_FIRMWARE_VERSION = new DJIRemoteControllerError("Unable to get the firmware version");

    private DJIRemoteControllerError(String description) {
        super(description);
    }
}
