/* Stand-in for the maker's shared task library (not available): written from its callers. */
package lib.shared.core.task;

import android.util.SparseArray;

/** Background tasks kept under a number; the stand-in holds them (nothing here schedules them). */
public class TaskRegistry {
    private static final SparseArray<Runnable> TASKS = new SparseArray<Runnable>();

    public static synchronized void register(int id, Runnable task) {
        TASKS.put(id, task);
    }
}
