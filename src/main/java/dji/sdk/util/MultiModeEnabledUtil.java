package dji.sdk.util;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataFlycSetParams;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIFlightControllerError;

/**
 * The flight controller takes commands from the SDK only with multiple flight modes enabled and
 * the remote controller's mode switch in F position (mode 1).
 */
public class MultiModeEnabledUtil {
    static final String MULTIPLE_MODE_KEY = "g_config.control.multiple_mode_enabled_0";

    /** Enables multiple flight modes unless the aircraft reports them on; the result goes to the callback. */
    public static void setMultiModeEnabled(final DJICompletionCallback callback) {
        if (DataOsdGetPushHome.getInstance().isMultipleModeOpen()) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        DataFlycSetParams req = new DataFlycSetParams();
        req.setParamKeys(MULTIPLE_MODE_KEY);
        req.setParamValues(Integer.valueOf(1));
        req.start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (callback != null) {
                    callback.onResult(DJIFlightControllerError.getDJIError(error));
                }
            }
        });
    }

    /**
     * True when the mode switch is not in F position; the callback has then been told
     * MISSION_RESULT_RC_MODE_ERROR and the caller stops.
     */
    public static boolean verifyRCMode(DJICompletionCallback callback) {
        if (DataRcGetPushParams.getInstance().getMode() == 1) {
            return false;
        }
        CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.MISSION_RESULT_RC_MODE_ERROR);
        return true;
    }
}
