/*
 * Runs a list of mission steps one after another on a worker thread named by TAG. The step running
 * now is kept in a volatile field, so stop, pause and resume called from other threads can reach
 * it. Upload only checks that the list is non-empty and marks the manager ready. Start claims the
 * manager's single custom-mission slot, reports success at once and then walks the steps. When the
 * loop ends, it clears the current step, frees the slot and passes the error (null on full
 * success) to the finish callbacks.
 */
package dji.sdk.MissionManager;

import dji.internal.callback.CallbackDispatcher;
import dji.sdk.MissionManager.MissionStep.DJIMissionStep;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIMissionManagerError;

import java.util.ArrayList;
import java.util.List;

/**
 * A mission made of steps (take off, go to, shoot photo, go home, ...) that run one after another
 * on their own thread. The first step that fails ends the mission with its error.
 */
public class DJICustomMission extends DJIMission {

    /**
     * Name given to the worker thread that runs the steps.
     */
    private static final String TAG = "DJICustomMission";

    /** The step running now and the progress of the mission that step runs, if any. */
    public static class DJICustomMissionProgressStatus extends DJIMissionProgressStatus {
        private DJIMissionStep mCurrentExecutingStep;
        private DJIMissionProgressStatus mProgressStatus;

        public DJICustomMissionProgressStatus(DJIMissionStep currentExecutingStep, DJIMissionProgressStatus progressStatus) {
            this.mCurrentExecutingStep = currentExecutingStep;
            this.mProgressStatus = progressStatus;
        }

        public DJIMissionStep getCurrentExecutingStep() {
            return mCurrentExecutingStep;
        }

        public DJIMissionProgressStatus getProgressStatus() {
            return mProgressStatus;
        }

        /**
         * Package-private, so only code in this package can move the reported status on to another
         * step.
         */
        void setmCurrentExecutingStep(DJIMissionStep currentExecutingStep) {
            this.mCurrentExecutingStep = currentExecutingStep;
        }

        void setmProgressStatus(DJIMissionProgressStatus progressStatus) {
            this.mProgressStatus = progressStatus;
        }
    }

    /**
     * Copied in the constructor, so later changes to the caller's list don't alter a mission
     * already built; never null.
     */
    private final List<DJIMissionStep> mSteps;
    /**
     * Written by the worker thread and read by stop, pause and resume on caller threads, hence
     * volatile; null before the first step and after the loop ends.
     */
    private volatile DJIMissionStep mCurrentStep;
    /**
     * Checked only between steps, so a step already inside executeStep runs until it returns.
     */
    private volatile boolean mIsStopped;

    public DJICustomMission(List<DJIMissionStep> steps) {
        super(DJIMissionType.Custom);
        // A null list becomes an empty one, which uploadMission then rejects with
        // COMMON_PARAM_ILLEGAL.
        this.mSteps = steps == null ? new ArrayList<DJIMissionStep>() : new ArrayList<DJIMissionStep>(steps);
    }

    /** Nothing goes to the aircraft before the steps run; each step sends its own commands. */
    @Override
    void uploadMission(DJIMissionProgressHandler handler, DJIBaseComponent.DJICompletionCallback callback) {
        // An empty mission fails here, before the manager is marked ready to execute.
        if (mSteps.isEmpty()) {
            CallbackDispatcher.postCompletion(callback, DJIError.COMMON_PARAM_ILLEGAL);
            return;
        }
        if (handler != null) {
            // Progress goes straight to 1.0 because nothing is transferred.
            handler.onProgress(DJIProgressType.Upload, 1.0f);
        }
        DJIMissionManager.getInstance().isMissionReadyToExecute = true;
        CallbackDispatcher.postCompletion(callback, null);
    }

    @Override
    void downloadMission(DJIMissionProgressHandler handler, DJIBaseComponent.DJICompletionCallbackWith<DJIMission> callback) {
        // Hands back this same object rather than reading anything from the aircraft.
        CallbackDispatcher.postWithSuccess(callback, this);
    }

    /** Reports the start at once; the steps then run in order and the end goes to the finished callback. */
    @Override
    void startMissionExecution(DJIBaseComponent.DJICompletionCallback callback) {
        final DJIMissionManager manager = DJIMissionManager.getInstance();
        // Only one custom mission may run at a time; the worker thread clears this flag when its
        // loop ends.
        if (manager.mIsCustomMissionExecuting) {
            CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.MISSION_RESULT_AIRCRAFT_RUNNING_MISSION);
            return;
        }
        // Reset so that a mission stopped before can be started again.
        mIsStopped = false;
        manager.mIsCustomMissionExecuting = true;
        manager.mCustomMission = this;
        // Success here only means the run began; the outcome comes later through
        // execFinishCallback.
        CallbackDispatcher.postCompletion(callback, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                DJIError error = null;
                for (DJIMissionStep step : mSteps) {
                    // With three steps and a stop during the second, the second step returns
                    // first; if it has no error, the third is skipped and the result is
                    // MISSION_RESULT_USER_STOPPED.
                    if (mIsStopped) {
                        error = DJIMissionManagerError.MISSION_RESULT_USER_STOPPED;
                        break;
                    }
                    mCurrentStep = step;
                    manager.execCustomMissionProgressStatusCallback(step);
                    // Blocks the worker thread until the step ends; the step's error is read only
                    // after it returns.
                    step.executeStep();
                    if (step.getError() != null) {
                        error = step.getError();
                        break;
                    }
                }
                // Cleared before the flag and the finish callback, so later pause or resume calls
                // report MISSION_RESULT_MISSION_NOT_EXIST and a new start is accepted.
                mCurrentStep = null;
                manager.mIsCustomMissionExecuting = false;
                execFinishCallback(error);
            }
        }, TAG).start();
    }

    @Override
    void stopMissionExecution(DJIBaseComponent.DJICompletionCallback callback) {
        // Set first, so that when the current step returns the loop sees the request before it
        // starts another step.
        mIsStopped = true;
        DJIMissionStep step = mCurrentStep;
        if (step != null) {
            step.onCancel(callback);
        } else {
            // No step is running, so the stop is reported as done at once.
            CallbackDispatcher.postCompletion(callback, null);
        }
    }

    @Override
    void pauseMissionExecution(DJIBaseComponent.DJICompletionCallback callback) {
        // Pause and resume are passed to whichever step is running; without one there is nothing
        // to act on.
        DJIMissionStep step = mCurrentStep;
        if (step != null) {
            step.onPause(callback);
        } else {
            CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.MISSION_RESULT_MISSION_NOT_EXIST);
        }
    }

    @Override
    void resumeMissionExecution(DJIBaseComponent.DJICompletionCallback callback) {
        DJIMissionStep step = mCurrentStep;
        if (step != null) {
            step.onResume(callback);
        } else {
            CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.MISSION_RESULT_MISSION_NOT_EXIST);
        }
    }
}
