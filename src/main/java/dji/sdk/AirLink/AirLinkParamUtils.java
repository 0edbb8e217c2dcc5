/*
 * Validates a WiFi network name.
 */
package dji.sdk.AirLink;

/**
 * Checks of WiFi settings before they are sent.
 */
class AirLinkParamUtils {
    /** A network name must have 1 to 32 bytes. */
    static boolean isIllegal(String ssid) {
        // Counts bytes in the default charset, not characters.
        return ssid == null || ssid.isEmpty() || ssid.getBytes().length > 32;
    }
}
