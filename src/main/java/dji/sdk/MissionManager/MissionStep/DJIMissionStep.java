/*
 * Base for mission steps. executeStep calls start, which creates a one-count latch, then the
 * subclass's run, then finish, which blocks for up to 20 minutes until stepComplete counts that
 * latch down. stepComplete stores the result, logs it and posts it to the completion callback, and
 * may be called from any thread. It must run after start, since the latch exists only from then
 * on. The static helpers read the latest pushed camera state for subclasses.
 */
package dji.sdk.MissionManager.MissionStep;

import dji.internal.callback.CallbackDispatcher;
import dji.log.DJILogHelper;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIMissionManagerError;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class DJIMissionStep implements Runnable {

    private static final String TAG = "DJIMissionStep";

    protected DJIBaseComponent.DJICompletionCallback mCompletionCallback;


    /**
     * Returned by getError. It keeps this failure value until stepComplete replaces it, and null
     * there means success.
     */
    protected DJIError mError = DJIMissionManagerError.MISSION_RESULT_FAILED;

    private CountDownLatch mCDL;

    private String mFailureReason;

    private boolean mIsValid = false;

    DJIMissionStep(DJIBaseComponent.DJICompletionCallback completionCallback) {
        mCompletionCallback = completionCallback;
    }

    /**
     * True only when no photo, interval shot, recording, firmware upgrade, storing, gimbal-busy or
     * hot state is set in the latest camera push.
     */
    static boolean isCameraIdle() {
        return (!isShootingPhoto() && !isRecording()
                && !DataCameraGetPushStateInfo.getInstance().getFirmUpgradeState()
                && !DataCameraGetPushStateInfo.getInstance().getHotState()
                && !DataCameraGetPushStateInfo.getInstance().getIsStoring()
                && !DataCameraGetPushStateInfo.getInstance().getIsGimbalBusy());

    }

    static boolean isRecording() {
        // Any nonzero record state counts as recording.
        return DataCameraGetPushStateInfo.getInstance().getRecordState().value() != 0;
    }

    static boolean isSDCardAvailable() {
        // Only an SD card state of 0 counts as available.
        return DataCameraGetPushStateInfo.getInstance().getSDCardState().value() == 0;
    }

    static boolean isShootingPhoto() {
        return DataCameraGetPushStateInfo.getInstance().getPhotoState()
                .value() != 0 || DataCameraGetPushStateInfo.getInstance().getIsTimePhotoing();
    }

    static boolean isStoring() {
        return DataCameraGetPushStateInfo.getInstance().getIsStoring();
    }

    /**
     * Blocks the caller until the step completes or the 20-minute wait in finish runs out,
     * whichever comes first.
     */
    public void executeStep() {
        start();
        run();
        finish();
    }

    void finish() {
        try {
            // If run returns without the step completing, this caps the wait at 1200 seconds; a
            // later stepComplete still posts its callback.
            mCDL.await(20 * 60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public DJIError getError() {
        return mError;
    }

    public String getFailureReason() {
        return mFailureReason;
    }

    public boolean isValid() {
        return this.mIsValid;
    }

    public abstract void onCancel(DJIBaseComponent.DJICompletionCallback djiCompletionCallback);

    public abstract void onPause(DJIBaseComponent.DJICompletionCallback djiCompletionCallback);

    public abstract void onResume(DJIBaseComponent.DJICompletionCallback djiCompletionCallback);

    void setmFailureReason(String mFailureReason) {
        this.mFailureReason = mFailureReason;
    }

    void setmIsValid(boolean mIsValid) {
        this.mIsValid = mIsValid;
    }


    void start() {
        mCDL = new CountDownLatch(1);
    }

    /**
     * Passing null reports success; the error is posted to the callback before the latch is
     * released, so finish returns only after the result has been handed off.
     */
    void stepComplete(DJIError error) {
        mError = error;
        DJILogHelper.getInstance().LOGD(TAG,
                this.getClass().getSimpleName() + ": " + (error == null ? "Success" : error.getDescription()), true, true);
        CallbackDispatcher.postCompletion(mCompletionCallback, error);
        mCDL.countDown();
    }
}
