/*
 * Sends debug messages to the Android log under the given tag, or "Lightbridge" when the tag is
 * null; the four flags are fixed constants.
 */
package dji.midware.util;

import android.util.Log;

public class DebugLog {
    public static final boolean DEBUG = true;
    public static final boolean PROFILE = false;
    public static final boolean TRACE = false;
    public static final boolean VERBOSE = false;

    public static final void logDebug(String tag, String log) {
        String str = "Lightbridge";
        if (tag != null) {
            str = tag;
        }
        Log.d(str, log);
    }
}
