/*
 * Calls a command-sent acknowledgement callback's onResult with the stored DJIError once the
 * dispatcher's handler runs it; postCommandAck only creates it for a non-null callback.
 */
package dji.internal.callback;

import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class CommandAckRunnable implements Runnable {
    private final DJIBaseComponent.DJICommandSentAckCallback callback;
    private final DJIError djiError;

    CommandAckRunnable(DJIBaseComponent.DJICommandSentAckCallback callback, DJIError djiError) {
        this.callback = callback;
        this.djiError = djiError;
    }

    @Override
    public void run() {
        this.callback.onResult(this.djiError);
    }
}
