/*
 * Runnable that, on whichever thread runs it, measures its fixed host with
 * NetworkUtils.measurePingLevel and passes the level or score to the callback.
 */
package dji.midware.util;

import sdk.core.common.callback.ResultCallback;

class PingRouterTask implements Runnable {
    private final ResultCallback callback;
    private final boolean levelMode;

    PingRouterTask(boolean levelMode, ResultCallback callback) {
        this.levelMode = levelMode;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onResult(NetworkUtils.measurePingLevel("192.168.1.1", this.levelMode));
    }
}
