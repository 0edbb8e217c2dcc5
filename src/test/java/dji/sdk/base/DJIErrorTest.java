/*
 * Checks that getDJIError, on DJIError and on its battery, air-link, camera and gimbal subclasses,
 * maps midware CommandError and ErrorCode values to the very same shared constant objects
 * (assertSame, not equals), with SUCCEED giving null.
 */
package dji.sdk.base;

import org.junit.Test;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.config.P3.ErrorCode;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class DJIErrorTest {
    @Test
    public void commandErrorsMapToTheSharedConstants() {
        assertNull(DJIError.getDJIError(CommandError.SUCCEED));
        assertSame(DJIError.COMMON_TIMEOUT, DJIError.getDJIError(CommandError.TIMEOUT));
        // ErrorCode is a different enum from CommandError, yet the battery mapping still lands on
        // the common constant.
        assertSame(DJIError.COMMON_PARAM_ILLEGAL, DJIBatteryError.getDJIError(ErrorCode.INVALID_PARAM));
        assertSame(DJIError.COMMON_UNSUPPORTED, DJIAirLinkError.getDJIError(CommandError.NOT_SUPPORTED));
        // Camera refines what the common mapping leaves unknown, and keeps the common answers.
        assertSame(DJICameraError.CAMERA_NO_SDCARD, DJICameraError.getDJIError(CommandError.NO_SDCARD));
        assertSame(DJIError.COMMON_DISCONNECTED, DJICameraError.getDJIError(CommandError.NOT_CONNECTED));
        // The gimbal has no errors of its own for these codes.
        assertSame(DJIError.COMMON_UNKNOWN, DJIGimbalError.getDJIError(CommandError.NO_SDCARD));
        assertSame(DJIError.COMMON_TIMEOUT, DJIGimbalError.getDJIError(CommandError.TIMEOUT));
    }
}
