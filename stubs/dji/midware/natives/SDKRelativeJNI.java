/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.natives;

/**
 * The SDK's hidden strings live in the maker's native library, which is not here. None of them
 * is given in plain text: each one is a setting (a system property) that defaults to an empty
 * value or to this machine.
 */
public class SDKRelativeJNI {
    private static String setting(String name, String defaultValue) {
        return System.getProperty("sdk.native." + name, defaultValue);
    }

    /** Name of the local file the registration result is cached in. */
    public static String native_getSDKConfigFileName() {
        return setting("configFileName", "sdk_config");
    }

    /** Host pinged to tell whether the network is up. */
    public static String native_getStatTestUrl() {
        return setting("statTestUrl", "localhost");
    }

    public static String native_getUsbAccessoryAttachedString() {
        return setting("usbAccessoryAttached", "");
    }

    public static String native_getRequestKey() {
        return setting("requestKey", "");
    }

    /** The registration server: this machine. */
    public static String native_getServerUrl() {
        return setting("serverUrl", "http://localhost/?");
    }
}
