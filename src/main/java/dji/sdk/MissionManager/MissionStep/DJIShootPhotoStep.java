/*
 * Takes one photo, or starts an interval capture, on the aircraft's camera as a mission step. run
 * first waits up to about a minute for any earlier shot and storing to finish. If the camera is
 * then idle, it switches the camera to photo mode, sets the interval parameters when needed and
 * starts shooting. Each camera command is made blocking by arming a fresh one-count latch and
 * waiting up to 3 seconds for the callback to store its error. The step completes as soon as
 * shooting has started, not when the last interval photo is taken.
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
import java.util.concurrent.TimeUnit;

public class DJIShootPhotoStep extends DJIMissionStep {
    public static final String TAG = "DJIShootPhotoStep";
    /**
     * A separate latch from the base class's private one, used only to wait for camera command
     * callbacks.
     */
    CountDownLatch mCDL;
    private DJICamera mCamera;
    private CountDownLatch mCameraCDL;
    /**
     * Hides the base class's mError: the camera callbacks write this field, while getError reports
     * the value stored by stepComplete.
     */
    DJIError mError;
    private int mInterval = 0;
    private int mPhotoCount = 1;

    public DJIShootPhotoStep(DJIBaseComponent.DJICompletionCallback completionCallback) {
        super(completionCallback);
        this.mInterval = 0;
        this.mPhotoCount = 1;
    }

    public DJIShootPhotoStep(int photoCount, int interval, DJIBaseComponent.DJICompletionCallback completionCallback) {
        super(completionCallback);
        this.mPhotoCount = photoCount;
        this.mInterval = interval;
    }

    private void cdlAwait() {
        if (mCDL != null) {
            try {
                mCDL.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void cdlAwait(int timeout, TimeUnit timeUnit) {
        if (mCDL != null) {
            try {
                mCDL.await(timeout, timeUnit);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Interval mode needs both more than one photo and a positive interval; 5 photos at 2 seconds
     * uses interval mode, while 5 photos at 0 seconds takes a single shot.
     */
    private boolean isContinuousShoot() {
        return mPhotoCount > 1 && mInterval > 0;
    }

    private void resetCDL(int count) {
        // A latch that has been counted down cannot be reused, so each camera command gets a new
        // one.
        mCDL = new CountDownLatch(count);
    }

    @Override
    public void run() {
        DJIBaseProduct product = DJISDKManager.getInstance().getDJIProduct();
        if (product == null) {
            stepComplete(DJIMissionManagerError.COMMON_DISCONNECTED);
        } else {
            if (product instanceof DJIAircraft) {
                this.mCamera = ((DJIAircraft) product).getCamera();
                // A missing SD card or an active recording ends the step as a success without
                // taking any photo.
                if (!isSDCardAvailable() || isRecording()) {
                    stepComplete(null);
                    return;
                } else {
                    int i;
                    // Each pass waits 0.5 s while the camera is shooting, or 1 s while it is idle
                    // but still storing, so 60 passes wait at most about 60 seconds; the loop ends
                    // early once neither is true.
                    for (i = 0; i < 60; i++) {
                        if (!isShootingPhoto()) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (!isStoring()) {
                                DJILogHelper.getInstance().LOGD(TAG, "NOT shooting!!!!!!!!!!!!!!!", true, true);
                                break;
                            }
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e3) {
                            e3.printStackTrace();
                        }
                    }
                    if (isCameraIdle()) {
                        // Cleared before each command, so if no callback arrives within the
                        // 3-second wait, mError stays null and the step carries on as if the
                        // command had succeeded.
                        this.mError = null;
                        resetCDL(1);
                        this.mCamera.setCameraMode(DJICameraSettingsDef.CameraMode.ShootPhoto, new DJIBaseComponent.DJICompletionCallback() {
                            public void onResult(DJIError error) {
                                mError = error;
                                mCDL.countDown();
                            }
                        });
                        cdlAwait(3, TimeUnit.SECONDS);
                        if (this.mError != null) {
                            DJILogHelper.getInstance().LOGD(TAG, "Shoot photo set camera mode error: is shooting: " + isShootingPhoto() + ", error : " + this.mError.getDescription(), true, true);
                            stepComplete(DJIMissionManagerError.MISSION_RESULT_FAILED);
                            return;
                        }
                        try {
                            // Waits 2 seconds after the mode switch before the camera is given
                            // further commands.
                            Thread.sleep(2000);
                        } catch (InterruptedException e4) {
                            e4.printStackTrace();
                        }
                        // Interval parameters are set only for interval mode; a single shot skips
                        // this call.
                        if (isContinuousShoot()) {
                            resetCDL(1);
                            DJICameraSettingsDef.CameraPhotoIntervalParam param = new DJICameraSettingsDef.CameraPhotoIntervalParam();
                            param.captureCount = this.mPhotoCount;
                            param.timeIntervalInSeconds = this.mInterval;
                            this.mCamera.setPhotoIntervalParam(param, new DJIBaseComponent.DJICompletionCallback() {
                                public void onResult(DJIError error) {
                                    mError = error;
                                    mCDL.countDown();
                                }
                            });
                            cdlAwait(3, TimeUnit.SECONDS);
                            if (this.mError != null) {
                                DJILogHelper.getInstance().LOGD(TAG, "Shoot photo set photo interval error: " + this.mError.getDescription(), true, true);
                                stepComplete(DJIMissionManagerError.MISSION_RESULT_FAILED);
                                return;
                            }
                        }
                        resetCDL(1);
                        DJIBaseComponent.DJICompletionCallback cameraStartShootPhotoCallback = new DJIBaseComponent.DJICompletionCallback() {
                            public void onResult(DJIError error) {
                                mError = error;
                                mCDL.countDown();
                            }
                        };
                        DJICameraSettingsDef.CameraShootPhotoMode cameraShootPhotoMode;
                        if (isContinuousShoot()) {
                            cameraShootPhotoMode = DJICameraSettingsDef.CameraShootPhotoMode.Interval;
                        } else {
                            cameraShootPhotoMode = DJICameraSettingsDef.CameraShootPhotoMode.Single;
                        }
                        this.mCamera.startShootPhoto(cameraShootPhotoMode, cameraStartShootPhotoCallback);
                        cdlAwait(3, TimeUnit.SECONDS);
                        // Success here means only that the start command was accepted; with
                        // interval mode the remaining photos are taken after the step has
                        // completed.
                        if (this.mError != null) {
                            stepComplete(DJIMissionManagerError.MISSION_RESULT_FAILED);
                            return;
                        } else {
                            stepComplete(null);
                            return;
                        }
                    }
                    DJILogHelper.getInstance().LOGD(TAG, "not idle....................", true, true);
                    // Reached when the camera is still not idle after the wait loop, and reported
                    // as a camera command-state error rather than a mission error.
                    stepComplete(DJICameraError.CAMERA_UNSUPPORTED_CMD_STATE);
                    return;
                }
            }
            // Reached only when the product is not an aircraft; every aircraft branch returns
            // before this point.
            stepComplete(DJIMissionManagerError.COMMON_DISCONNECTED);
        }
    }

    /**
     * Left empty, as are onPause and onResume: none of them affects the camera or calls the given
     * callback.
     */
    public void onCancel(DJIBaseComponent.DJICompletionCallback djiCompletionCallback) {
    }

    public void onPause(DJIBaseComponent.DJICompletionCallback djiCompletionCallback) {
    }

    public void onResume(DJIBaseComponent.DJICompletionCallback djiCompletionCallback) {
    }
}
