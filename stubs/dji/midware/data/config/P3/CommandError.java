/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.config.P3;

/** Why a command sent to the drone failed; the code is the number the drone answers with. */
public enum CommandError {
    SUCCEED(0),
    TIMEOUT(-1),
    UNDEFINED(-2),
    NOT_SUPPORTED(0xE0),
    INVALID_PARAM(0xE1),
    FAILED(0xE2),
    NOT_CONNECTED(0xE3),
    NO_SDCARD(0xE4),
    BUSY(0xE5),
    ;

    private final int code;

    CommandError(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    public static CommandError find(int code) {
        for (CommandError e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return UNDEFINED;
    }
}
