/*
 * Starts video recording on the connected aircraft's camera as a mission step, optionally stopping
 * it after a set time. run checks for a connected aircraft and completes the step without action
 * when the SD card is unavailable or a recording is already running. Otherwise it waits for photo
 * work to finish and requires an idle camera. It then switches the camera to record-video mode and
 * starts recording inside that mode callback, so the step completes from camera callbacks after
 * run has returned. A timed stop runs on its own thread after the step has already been reported
 * complete.
 */
package dji.sdk.MissionManager.MissionStep;

import dji.log.DJILogHelper;
import dji.sdk.Camera.DJICamera;
import dji.sdk.Camera.DJICameraSettingsDef;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJICameraError;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIMissionManagerError;

import java.util.concurrent.CountDownLatch;

public class DJIStartRecordVideoStep extends DJIMissionStep {

    /**
     * Recording length in milliseconds; zero or less means no timed stop is scheduled.
     */
    int mDuration = 0;
    
    private CountDownLatch mCameraCDL;
    DJICamera mCamera;

    public DJIStartRecordVideoStep(DJIBaseComponent.DJICompletionCallback callback) {
        super(callback);
    }

    public DJIStartRecordVideoStep(double duration, DJIBaseComponent.DJICompletionCallback callback) {
        super(callback);
        // Seconds become truncated milliseconds: 2.5 gives 2500, while 0.0004 gives 0 and so no
        // timed stop.
        mDuration = (int) (1000 * duration);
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

        if(product==null) {
            this.stepComplete(DJIMissionManagerError.COMMON_DISCONNECTED);
            return;
        }
        
        if (!(product instanceof DJIAircraft)) {
            this.stepComplete(DJIMissionManagerError.COMMON_DISCONNECTED);
            return;
        }

        // Neither a missing SD card nor a recording already in progress fails the step; it
        // completes without error and leaves the camera alone.
        if (!isSDCardAvailable() || isRecording()) {
            this.stepComplete(null);
            return;
        }

        // Wait up to about 30 seconds for any photo capture and storing to finish
        for(int i=0; i<60; ++i) {
            // A pass breaks only when no photo is being shot and, half a second later, nothing is
            // being stored; a pass where shooting is over but storing goes on sleeps twice.
            if(!isShootingPhoto()) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(!isStoring()) {
                    DJILogHelper.getInstance().LOGD("", "NOT shooting!!!!!!!!!!!!!!!", true, true);
                    break;
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        // Reached both after a break and after all 60 passes, so this idle check is what decides
        // whether recording is attempted.
        if(!isCameraIdle()) {
            this.stepComplete(DJICameraError.CAMERA_UNSUPPORTED_CMD_STATE);
            return;
        }
        
        // Kept in a field so the nested callbacks and the stop thread act on the same camera.
        mCamera = ((DJIAircraft)product).getCamera();
        mCamera.setCameraMode(DJICameraSettingsDef.CameraMode.RecordVideo, new DJIBaseComponent.DJICompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error == null) {
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mCamera.startRecordVideo(new DJIBaseComponent.DJICompletionCallback() {
                        @Override
                        public void onResult(DJIError error) {
                            if(error == null) {
                                if(mDuration>0) {
                                    // The timed stop sleeps on a new thread so the camera callback
                                    // returns at once; the stop result is discarded.
                                    new Thread (new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(mDuration);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            mCamera.stopRecordVideo(new DJIBaseComponent.DJICompletionCallback() {
                                                @Override
                                                public void onResult(DJIError error) {
                                                }
                                            });
                                        }
                                    }).start();
                                }
                                stepComplete(null);
                            } else {
                                // A start failure passes the camera's own error on, while a
                                // mode-change failure below is reported as a generic mission
                                // failure.
                                stepComplete(error);
                            }
                        }
                    });
                } else {
                    stepComplete(DJIMissionManagerError.MISSION_RESULT_FAILED);
                }
            }
        });

        // The step completes from the mode change and recording callbacks.
        return;
    }

}
