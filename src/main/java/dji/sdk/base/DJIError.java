/*
 * Base error type and the common mapping from the command layer's codes. Each component error
 * class reuses getDJIError(CommandError) and refines only its COMMON_UNKNOWN result. The ErrorCode
 * and DataErrorCode overloads convert by enum constant name and then take the same path.
 */
package dji.sdk.base;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.config.P3.DataErrorCode;
import dji.midware.data.config.P3.ErrorCode;

/**
 * Result of an SDK operation; null means success. Each error is a shared constant, so callers
 * compare them by identity.
 */
public class DJIError {
    public static final DJIError COMMON_UNKNOWN = new DJIError("Unknown error");
    public static final DJIError COMMON_TIMEOUT = new DJIError("Execution of the command timed out");
    public static final DJIError COMMON_DISCONNECTED = new DJIError("The product is disconnected");
    public static final DJIError COMMON_PARAM_ILLEGAL = new DJIError("Parameter is invalid");
    public static final DJIError COMMON_UNSUPPORTED = new DJIError("Not supported");
    public static final DJIError COMMAND_NOT_SUPPORTED_BY_FIRMWARE = new DJIError("The command is not supported by the current firmware version");

    /**
     * Not final, so setDescription on a shared constant changes the text that every holder of that
     * constant sees.
     */
    private String description;

    /**
     * Leaves the description null, so toString then returns null.
     */
    protected DJIError() {}

    protected DJIError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return getDescription();
    }

    /**
     * Maps a failed command to an error. SUCCEED gives null; codes with no common meaning give
     * COMMON_UNKNOWN, which the component error classes refine.
     */
    public static DJIError getDJIError(CommandError error) {
        // A null code is treated as an unknown failure, not as success.
        if (error == null) {
            return COMMON_UNKNOWN;
        }
        switch (error) {
            case SUCCEED:
                return null;
            case TIMEOUT:
                return COMMON_TIMEOUT;
            case NOT_SUPPORTED:
                return COMMON_UNSUPPORTED;
            case INVALID_PARAM:
                return COMMON_PARAM_ILLEGAL;
            case NOT_CONNECTED:
                return COMMON_DISCONNECTED;
            default:
                return COMMON_UNKNOWN;
        }
    }

    public static DJIError getDJIError(ErrorCode error) {
        // Enum.valueOf needs CommandError to have a constant with the same name; for any name it
        // lacks, valueOf throws IllegalArgumentException instead of returning an error.
        return getDJIError(error == null ? null : CommandError.valueOf(error.name()));
    }

    public static DJIError getDJIError(DataErrorCode error) {
        return getDJIError(error == null ? null : CommandError.valueOf(error.name()));
    }
}
