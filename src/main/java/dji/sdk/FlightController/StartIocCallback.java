/*
 * Second step of starting IOC. When the preceding step reports no error, the requested
 * DJIFlightOrientationMode is mapped through IOCType.find on its value() and sent with
 * DataFlycStartIoc, whose reply goes to StartIocResultCallback.
 */
package dji.sdk.FlightController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.model.P3.DataFlycStartIoc;
import dji.midware.data.model.P3.DataFlycStartIoc.IOCType;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightOrientationMode;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIError;

class StartIocCallback implements DJICompletionCallback {
    final FlightControllerImpl controller;
    private final DJIFlightOrientationMode mode;
    private final DJICompletionCallback callback;

    StartIocCallback(FlightControllerImpl controller, DJIFlightOrientationMode mode, DJICompletionCallback callback) {
        this.controller = controller;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void onResult(DJIError error) {
        if (error == null) {
            DataFlycStartIoc.getInstance().setMode(IOCType.find(this.mode.value())).start(new StartIocResultCallback(this, this.callback));
        } else {
            // An error from the preceding step is posted as is and no IOC command is sent; this
            // path has no null test.
            CallbackDispatcher.postCompletion(this.callback, error);
        }
    }
}
