/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.config.P3;

/** The same failure, in the form that some callbacks take. */
public enum ErrorCode {
    SUCCEED, TIMEOUT, UNDEFINED, NOT_SUPPORTED, INVALID_PARAM, FAILED, NOT_CONNECTED, NO_SDCARD, BUSY;

    public static ErrorCode from(CommandError error) {
        return valueOf(error.name());
    }
}
