/*
 * Pairs a completion callback with a timeout and a key, and leaves each subclass to decide in
 * Verify when the awaited state has been reached.
 */
package dji.sdk.util;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

/**
 * A pending completion that a command's reply alone does not confirm: the aircraft's state is
 * checked with {@link #Verify()} on later pushes, until it passes or the timeout runs out
 * (DJIBaseComponent.startCounting).
 */
public abstract class CompletionTester {
    public DJICompletionCallback mCompletionCallback;
    /**
     * Extra data for a subclass's Verify; the constructor never sets it, so it starts out null.
     */
    public Object mParams;
    final int mTimeout;
    final String mKey;

    public CompletionTester(DJICompletionCallback callback, int timeoutMillis, String key) {
        this.mCompletionCallback = callback;
        this.mTimeout = timeoutMillis;
        this.mKey = key;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public String getKey() {
        return mKey;
    }

    /** True once the operation is seen done. */
    public abstract boolean Verify();
}
