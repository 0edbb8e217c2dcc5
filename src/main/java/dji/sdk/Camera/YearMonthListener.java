/*
 * Splits one int read from a DataBaseCameraGetting into two values for a
 * DJICompletionCallbackWithTwoParam. The first is the quotient of the value by 12 and the second a
 * remainder from 0 to 11, posted through CallbackDispatcher. A failure posts the mapped camera
 * error instead.
 */
package dji.sdk.Camera;

import dji.midware.data.config.P3.CommandError;
import dji.midware.callback.DataCallback;
import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;

class YearMonthListener implements DataCallback {
    private final DataBaseCameraGetting dataRefer2;
    private final DJIBaseComponent.DJICompletionCallbackWithTwoParam callback;
    final CameraBase camera;

    YearMonthListener(CameraBase cameraBase, DataBaseCameraGetting dataBaseCameraGetting, DJIBaseComponent.DJICompletionCallbackWithTwoParam dJICompletionCallbackWithTwoParam) {
        this.camera = cameraBase;
        this.dataRefer2 = dataBaseCameraGetting;
        this.callback = dJICompletionCallbackWithTwoParam;
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postTwoParamFailure(this.callback, DJICameraError.getDJIError(commandError));
    }

    @Override
    public void onSuccess(Object obj) {
        int value = this.dataRefer2.getValue();
        // Working on value + 1 and then stepping back gives value / 12 and value % 12 for a
        // non-negative value. For example, 24251 becomes 24252 with remainder 0, so the else
        // branch yields 2020 and 11. Likewise 24240 becomes 24241 with remainder 1, giving 2020
        // and 0.
        int i = (value + 1) % 12;
        int i2 = (value + 1) / 12;
        if (i > 0) {
            i--;
        } else {
            i2--;
            i = 11;
        }
        CallbackDispatcher.postTwoParamSuccess(this.callback, Integer.valueOf(i2), Integer.valueOf(i));
    }
}
