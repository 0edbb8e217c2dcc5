/*
 * Turns message code 1, posted by the batch success callbacks, into a call that sends the
 * manager's packet at its current sendIndex.
 */
package dji.midware.flyforbid;

import android.os.Handler;
import android.os.Message;

class FlyForbidHandlerCallback implements Handler.Callback {
    final FlyForbidManager manager;

    FlyForbidHandlerCallback(FlyForbidManager flyForbidManager) {
        this.manager = flyForbidManager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.manager.sendBatch(this.manager.sendIndex);
                // Returning false lets the Handler also run its own handleMessage.
                return false;
            default:
                return false;
        }
    }
}
