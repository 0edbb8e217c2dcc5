/*
 * Air-link error type: one constant of its own plus two mappings that only delegate to DJIError's
 * common table, so they never return IMAGE_TRANSMITTER_INVALID_PARAMETER.
 */
package dji.sdk.base;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.config.P3.ErrorCode;

/**
 * Air link (image transmitter, WiFi, auxiliary link) results.
 */
public class DJIAirLinkError extends DJIError {
    public static final DJIAirLinkError IMAGE_TRANSMITTER_INVALID_PARAMETER = new DJIAirLinkError("Image transmitter parameter is invalid");

    /**
     * Private, so the constant here is the only instance.
     */
    private DJIAirLinkError(String description) {
        super(description);
    }

    public static DJIError getDJIError(CommandError error) {
        return DJIError.getDJIError(error);
    }

    public static DJIError getDJIError(ErrorCode error) {
        return DJIError.getDJIError(error);
    }
}
