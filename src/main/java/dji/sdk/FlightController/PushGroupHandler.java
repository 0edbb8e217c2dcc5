/*
 * Runs push-group requests on the given looper. Code 0 adds and code 1 removes the string array in
 * obj for the group in arg1, code 2 resends every group, and any other code is ignored.
 */
package dji.sdk.FlightController;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PushGroupHandler extends Handler {
    final PushGroupManager manager;

    PushGroupHandler(PushGroupManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 0: {
                manager.addItems((String[]) msg.obj, msg.arg1);
            }break;
            case 1: {
                manager.removeItems((String[]) msg.obj, msg.arg1);
            }break;
            case 2:{
                manager.resendAll();
            } break;
        }
    }
}
