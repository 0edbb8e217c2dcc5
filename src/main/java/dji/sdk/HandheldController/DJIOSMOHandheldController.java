/*
 * Handheld controller that talks to the device through singleton data commands and reports results
 * through CallbackDispatcher. The serial-number request runs a GET of the active-status command
 * and returns the reported serial after passing it through getMD5. A power-mode change first
 * translates the public enum into the command's own power mode. When a PowerOff request succeeds,
 * the registered listener is also told about PowerOff one second later.
 */
package dji.sdk.HandheldController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataOsdActiveStatus;
import dji.midware.data.model.P3.DataSetPowerMode;
import dji.midware.data.model.base.BaseData;
import dji.sdk.base.DJIError;
import dji.sdk.util.ConnectivityUtil;

public class DJIOSMOHandheldController
        extends DJIHandheldController {
    @Override
    public void getSerialNumber(final DJICompletionCallbackWith<String> callback) {
        DataOsdActiveStatus.getInstance().setType(BaseData.RequestType.GET).start(new CommandCallback() {
            @Override
            public void onFailure(CommandError error) {
                CallbackDispatcher.postWithFailure(callback, DJIError.getDJIError(error));
            }

            @Override
            public void onSuccess(Object data) {
                // The success payload is ignored and replaced by the serial read back from the
                // singleton once the GET has completed.
                data = DataOsdActiveStatus.getInstance().getSN();
                String str = getMD5((String) data);
                CallbackDispatcher.postWithSuccess(callback, str);
            }
        });
    }

    @Override
    public boolean isConnected() {
        // Returns a static flag kept by ConnectivityUtil instead of asking the device.
        return ConnectivityUtil.isHandHeldConnected;
    }

    @Override
    public void setHandheldPowerMode(final DJIHandheldController.DJIHandheldPowerMode mode, final DJICompletionCallback callback) {
        // Unknown matches none of the three checks below, so it is sent as OTHER.
        DataSetPowerMode.PowerMode powerMode = DataSetPowerMode.PowerMode.OTHER;
        if (mode.equals(DJIHandheldController.DJIHandheldPowerMode.Awake)) {
            powerMode = DataSetPowerMode.PowerMode.AWEAK;
        }
        if (mode.equals(DJIHandheldController.DJIHandheldPowerMode.Sleeping)) {
            powerMode = DataSetPowerMode.PowerMode.SLEEP;
        }
        if (mode.equals(DJIHandheldController.DJIHandheldPowerMode.PowerOff)) {
            powerMode = DataSetPowerMode.PowerMode.POWER_OFF;
        }
        DataSetPowerMode.getInstance().setPowerMode(powerMode).start(new CommandCallback() {
            @Override
            public void onFailure(CommandError error) {
                // A null callback is allowed here, and the result is then simply dropped.
                if (callback != null) {
                    CallbackDispatcher.postCompletion(callback, DJIError.getDJIError(error));
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    CallbackDispatcher.postCompletion(callback, null);
                }
                // Only PowerOff triggers this local notice, delayed by 1000 ms. Other modes reach
                // the listener only through the push relayed by the base class.
                if ((mHandheldPowerModeListener != null) && (mode == DJIHandheldController.DJIHandheldPowerMode.PowerOff)) {
                    CallbackDispatcher.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The field is read when the delay ends, so a listener set during that
                            // second is the one notified.
                            mHandheldPowerModeListener.onResult(DJIHandheldController.DJIHandheldPowerMode.PowerOff);
                        }
                    }, 1000L);
                }
            }
        });
    }
}
