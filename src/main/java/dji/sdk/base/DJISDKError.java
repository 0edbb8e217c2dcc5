/*
 * A closed list of registration results, each a single instance built when the class initializes,
 * with a readable description. The private constructor at the end keeps any other code from adding
 * to the list.
 */
package dji.sdk.base;

/**
 * Results of the SDK registration.
 */
public class DJISDKError extends DJIError {
    /**
     * Success is reported through the same error type as the failures. A result object being
     * present therefore does not by itself mean failure; compare it against this constant instead.
     */
    public static final DJISDKError REGISTRATION_SUCCESS = new DJISDKError("Registration succeeded");
    public static final DJISDKError REGISTRATION_EMPTY_APPKEY = new DJISDKError("The app key is empty");
    public static final DJISDKError REGISTRATION_INVALID_APPKEY = new DJISDKError("The app key is invalid");
    public static final DJISDKError REGISTRATION_INVALID_UUID = new DJISDKError("The device UUID could not be read");
    public static final DJISDKError REGISTRATION_AESENCRYPT_ERROR = new DJISDKError("Encryption is not available");
    /**
     * The network-side failures follow: no connection, a request that timed out, and an answer
     * whose content is rejected.
     */
    public static final DJISDKError REGISTRATION_COULD_NOT_CONNECT_TO_INTERNET = new DJISDKError("Could not connect to the Internet");
    public static final DJISDKError REGISTRATION_HTTP_TIMEOUT = new DJISDKError("The registration request timed out");
    public static final DJISDKError REGISTRATION_INVALID_METADATA = new DJISDKError("The registration answer is invalid");
    /**
     * These three describe failures that the server reports, rather than ones found on the device.
     */
    public static final DJISDKError REGISTRATION_SERVER_WRITE_FAILS = new DJISDKError("The server failed to write the registration");
    public static final DJISDKError REGISTRATION_SERVER_DATA_ABNORMAL = new DJISDKError("The server received abnormal data");
    public static final DJISDKError REGISTRATION_SERVER_PARSE_FAILSE = new DJISDKError("The server could not parse the request");
    /**
     * From here on, the results concern the app key's standing: prohibited, used up, unknown, or
     * meant for another platform, package, level or device.
     */
    public static final DJISDKError REGISTRATION_APPKEY_PROHIBITED = new DJISDKError("The app key is prohibited");
    public static final DJISDKError REGISTRATION_MAX_ACTIVATION_COUNT_REACHED = new DJISDKError("The app key reached its maximum activation count");
    public static final DJISDKError REGISTRATION_APPKEY_NOT_EXIST = new DJISDKError("The app key does not exist");
    public static final DJISDKError REGISTRATION_APPKEY_INVALID_PLATFORM = new DJISDKError("The app key is not for this platform");
    public static final DJISDKError REGISTRATION_BUNDLE_NOT_MATCH = new DJISDKError("The app key does not match this package");
    public static final DJISDKError REGISTRATION_APPKEY_LEVEL_NOT_PERMITTED = new DJISDKError("The app key level is not permitted");
    public static final DJISDKError REGISTRATION_DEVICE_NOT_MATCH = new DJISDKError("The registration belongs to another device");

    private DJISDKError(String description) {
        super(description);
    }
}
