/*
 * Delegates run to the wrapped task inside a catch-all, so nothing thrown by the task ever leaves
 * run.
 */
package com.daltator.dji.tracker;

import android.util.Log;

/**
 * Wraps a Runnable handed to a scheduled executor. An exception thrown by a periodic task cancels
 * every later run of it, so the wrapper catches it, logs it and lets the schedule go on.
 */
public class SafeRunnable implements Runnable {
    private static final String TAG = "SafeRunnable";
    private final Runnable mRunnable;
    private final boolean mLogErrors;

    public SafeRunnable(Runnable runnable, boolean logErrors) {
        mRunnable = runnable;
        mLogErrors = logErrors;
    }

    @Override
    public void run() {
        try {
            mRunnable.run();
        } catch (Throwable t) {
            if (mLogErrors) {
                Log.e(TAG, "Scheduled task threw, keeping the schedule alive", t);
            }
        }
    }
}
