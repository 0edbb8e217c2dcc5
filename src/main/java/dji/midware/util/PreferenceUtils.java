/*
 * Wraps one SharedPreferences file named after the app's package. Each put call opens a fresh
 * editor and commits it, returning whether the value was written. Each get call returns the
 * supplied default when the key is absent.
 */
package dji.midware.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), 0);
    }

    public static boolean removePref(Context context, String name) {
        // commit writes to storage before returning and reports success, unlike apply.
        return getPrefs(context).edit().remove(name).commit();
    }

    public static boolean putFloat(Context context, String name, float val) {
        return getPrefs(context).edit().putFloat(name, val).commit();
    }

    public static boolean putInt(Context context, String name, int val) {
        return getPrefs(context).edit().putInt(name, val).commit();
    }

    public static boolean putLong(Context context, String name, long val) {
        return getPrefs(context).edit().putLong(name, val).commit();
    }

    public static boolean putString(Context context, String name, String val) {
        return getPrefs(context).edit().putString(name, val).commit();
    }

    public static boolean putBoolean(Context context, String name, boolean val) {
        return getPrefs(context).edit().putBoolean(name, val).commit();
    }

    /**
     * The third argument is the default; a stored value of another type under the same name makes
     * SharedPreferences throw ClassCastException.
     */
    public static float getFloat(Context context, String name, float val) {
        return getPrefs(context).getFloat(name, val);
    }

    public static int getInt(Context context, String name, int val) {
        return getPrefs(context).getInt(name, val);
    }

    public static long getLong(Context context, String name, long val) {
        return getPrefs(context).getLong(name, val);
    }

    public static String getString(Context context, String name, String val) {
        return getPrefs(context).getString(name, val);
    }

    public static boolean getBoolean(Context context, String name, boolean val) {
        return getPrefs(context).getBoolean(name, val);
    }
}
