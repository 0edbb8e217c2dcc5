/*
 * Reports the SDK registration outcome by calling onGetRegisteredResult with the stored DJIError
 * when the dispatcher's handler runs it; postSdkRegistered creates it for non-null callbacks only.
 */
package dji.internal.callback;

import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIError;

class SdkRegisteredRunnable implements Runnable {
    private final DJISDKManager.DJISDKManagerCallback callback;
    private final DJIError djiError;

    SdkRegisteredRunnable(DJISDKManager.DJISDKManagerCallback callback, DJIError djiError) {
        this.callback = callback;
        this.djiError = djiError;
    }

    @Override
    public void run() {
        this.callback.onGetRegisteredResult(this.djiError);
    }
}
