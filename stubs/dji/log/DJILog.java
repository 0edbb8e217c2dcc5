/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.log;

import android.util.Log;

public class DJILog {
    /** The exception with its stack trace, for a log line. */
    public static String exceptionToString(Exception e) {
        return Log.getStackTraceString(e);
    }
}
