/*
 * Stops video recording on the connected aircraft's camera as a mission step. It fails with
 * COMMON_DISCONNECTED when no aircraft is connected; otherwise run sends the stop command and
 * completes the step straight away.
 */
package dji.sdk.MissionManager.MissionStep;

import dji.sdk.Camera.DJICamera;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIMissionManagerError;

public class DJIStopRecordVideoStep extends DJIMissionStep {

    private DJICamera mCamera;
    
    public DJIStopRecordVideoStep(DJIBaseComponent.DJICompletionCallback callback) {
        super(callback);
    }

    @Override
    public void onCancel(DJIBaseComponent.DJICompletionCallback callback) {

    }

    @Override
    public void onPause(DJIBaseComponent.DJICompletionCallback callback) {

    }

    @Override
    public void onResume(DJIBaseComponent.DJICompletionCallback callback) {

    }

    @Override
    public void run() {
        DJIBaseProduct product = DJISDKManager.getInstance().getDJIProduct();

        if (product == null) {
            this.stepComplete(DJIMissionManagerError.COMMON_DISCONNECTED);
            return;
        }

        if (!(product instanceof DJIAircraft)) {
            this.stepComplete(DJIMissionManagerError.COMMON_DISCONNECTED);
            return;
        }

        mCamera = ((DJIAircraft) product).getCamera();
        mCamera.stopRecordVideo(new DJIBaseComponent.DJICompletionCallback() {
            @Override
            public void onResult(DJIError error) {
            }
        });

        // Completes without waiting for the camera's reply, whose result is discarded, so the step
        // succeeds whatever the stop outcome and the mission moves on.
        this.stepComplete(null);
        return;
    }

}
