/*
 * Prepares the flight controller and checks the remote controller before the SDK takes control.
 * setMultiModeEnabled skips the write when the cached home push already reports multiple modes
 * open. Otherwise it sends one parameter write and passes null or the mapped error to the
 * callback. verifyRCMode compares the last remote-controller push with the position the product
 * needs and posts an error when they differ. Callers test its return value before going on.
 */
package dji.sdk.util;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataFlycSetParams;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJIFlightControllerError;

/**
 * The flight controller takes commands from the SDK only with multiple flight modes enabled and
 * the remote controller's mode switch in F position (raw 2), or in P (raw 1) on the Phantom 4.
 */
public class MultiModeEnabledUtil {
    /**
     * Parameter name sent as it stands, with the value 1 to switch the feature on.
     */
    static final String MULTIPLE_MODE_KEY = "g_config.control.multiple_mode_enabled_0";

    /** Enables multiple flight modes unless the aircraft reports them on; the result goes to the callback. */
    public static void setMultiModeEnabled(final DJICompletionCallback callback) {
        // No command is sent when the home push already reports the modes open. The callback then
        // gets null, the same answer as a successful write.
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
                    // The command error is translated to a flight-controller error before it
                    // reaches the callback. A null callback is skipped on both paths.
                    callback.onResult(DJIFlightControllerError.getDJIError(error));
                }
            }
        });
    }

    /**
     * True when the mode switch is not in the position the product in hand needs (F, or P on the
     * Phantom 4); the callback has then been told MISSION_RESULT_RC_MODE_ERROR and the caller stops.
     */
    public static boolean verifyRCMode(DJICompletionCallback callback) {
        DJIBaseProduct product = DJISDKManager.getInstance().getDJIProduct();
        // With no connected product, the expected raw position is 2. With Model.Phantom_4 it is 1.
        // For example, raw 2 on that model does not match, so the method posts the error and
        // returns true.
        if (DataRcGetPushParams.getInstance().getMode() == (product != null && product.getModel() == DJIBaseProduct.Model.Phantom_4 ? 1 : 2)) {
            return false;
        }
        // The error is posted, not called directly, but the return value already tells the caller
        // to stop.
        CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.MISSION_RESULT_RC_MODE_ERROR);
        return true;
    }
}
