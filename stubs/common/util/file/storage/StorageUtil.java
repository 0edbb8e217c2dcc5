/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
/* Stand-in for the maker's storage helper: app-private folders on this device. */
package common.util.file.storage;

import android.content.Context;

import java.io.File;

/** Folders for the device layer's files, under the app's cache folder. */
public class StorageUtil {
    private static Context lastContext;

    /** The folder path ending in "/", created if missing; a null context uses the last one given. */
    public static String getDirPath(Context context, String sub) {
        if (context != null) {
            lastContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        File dir = new File(lastContext.getCacheDir(), sub);
        dir.mkdirs();
        return dir.getPath() + "/";
    }
}
