/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.thread;

import android.os.HandlerThread;
import android.os.Looper;

/** The one background looper thread that SDK callbacks run on when not on the main thread. */
public final class BackgroundThread {
    private static HandlerThread thread;

    private BackgroundThread() {}

    public static synchronized Looper getLooper() {
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread("BackgroundThread");
            thread.start();
        }
        return thread.getLooper();
    }
}
