/*
 * Battery error type with no constants of its own; both mappings return DJIError's common results,
 * and the private constructor prevents instances.
 */
package dji.sdk.base;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.config.P3.ErrorCode;

/**
 * Battery results.
 */
public class DJIBatteryError extends DJIError {
    private DJIBatteryError() {}

    public static DJIError getDJIError(CommandError error) {
        return DJIError.getDJIError(error);
    }

    public static DJIError getDJIError(ErrorCode error) {
        return DJIError.getDJIError(error);
    }
}
