/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.log;

import android.content.Context;
import android.util.Log;

/** The SDK's log: every line goes to the Android log. */
public class DJILogHelper {
    private static final DJILogHelper INSTANCE = new DJILogHelper();

    public static DJILogHelper getInstance() {
        return INSTANCE;
    }

    /** The Android log needs no set-up. */
    public void init(Context context) {
    }

    public void LOGD(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** The two flags (keep in a file, show on screen) are not kept apart: the line goes to the log. */
    public void LOGD(String tag, String msg, boolean toFile, boolean show) {
        Log.d(tag, msg);
    }

    public void LOGE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void LOGE(String tag, String msg, boolean toFile, boolean show) {
        Log.e(tag, msg);
    }
}
