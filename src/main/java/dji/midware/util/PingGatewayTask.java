/*
 * Runnable that, on whichever thread runs it, measures its fixed host with
 * NetworkUtils.measurePingLevel and passes the level or score to the callback.
 */
package dji.midware.util;

import sdk.core.common.callback.ResultCallback;

class PingGatewayTask implements Runnable {
    private final ResultCallback callback;
    private final boolean levelMode;

    PingGatewayTask(boolean levelMode, ResultCallback callback) {
        this.levelMode = levelMode;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onResult(NetworkUtils.measurePingLevel("192.168.1.2", this.levelMode));
    }
}
