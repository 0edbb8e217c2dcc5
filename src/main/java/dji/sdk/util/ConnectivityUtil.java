/*
 * Process-wide mutable flags, one per kind of part, that all read false until something sets them;
 * they have no accessors or locking.
 */
package dji.sdk.util;

/**
 * Which parts the connected product has: the product writes these on each refresh of its
 * parts, and the parts report them as their connection state.
 */
public class ConnectivityUtil {
    public static boolean isCameraConnected;
    public static boolean isGimbalConnected;
    public static boolean isFlightControllerConnected;
    public static boolean isBatteryConnected;
    public static boolean isHandHeldConnected;
    public static boolean isAirlinkConnected;
    public static boolean isRemoteControllerConnected;
}
