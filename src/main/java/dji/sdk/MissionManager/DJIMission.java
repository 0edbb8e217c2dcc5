/*
 * Defines what every mission kind must provide (upload, download, start, stop, pause and resume)
 * along with the progress types and a shared way to report the end. The end is reported to two
 * listeners. The manager's finished callback goes through CallbackDispatcher. mInternalCallback is
 * called directly and cleared first, so each value set fires at most once.
 */
package dji.sdk.MissionManager;

import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

/**
 * Base of every mission that DJIMissionManager prepares and runs. The manager calls the
 * package-private steps below on its own thread; each mission sends its commands to the aircraft.
 */
public abstract class DJIMission {

    public interface DJIMissionProgressHandler {
        void onProgress(DJIProgressType type, float progress);
    }

    public enum DJIProgressType {
        Upload,
        Download
    }

    public enum DJIMissionType {
        Waypoint,
        Hotpoint,
        Followme,
        Panorama,
        ActiveTrack,
        TapFly,
        Custom
    }

    /**
     * What the manager reports while a mission runs; subclasses add their own state. The error is
     * null while nothing went wrong.
     */
    public static class DJIMissionProgressStatus {
        /**
         * Null means no error; the no-argument constructor leaves it null.
         */
        private DJIError mError;

        public DJIMissionProgressStatus() {
        }

        public DJIMissionProgressStatus(DJIError error) {
            this.mError = error;
        }

        public DJIError getError() {
            return mError;
        }

        public void setError(DJIError error) {
            this.mError = error;
        }
    }

    /**
     * Fixed by the subclass constructor through super, for example Custom for DJICustomMission.
     */
    protected DJIMissionType mMissionType;

    /**
     * Told too when the mission finishes; a mission step that runs this mission sets it to learn
     * the end.
     */
    public DJIBaseComponent.DJICompletionCallback mInternalCallback;

    public DJIMission(DJIMissionType type) {
        this.mMissionType = type;
    }

    abstract void startMissionExecution(DJIBaseComponent.DJICompletionCallback callback);

    abstract void stopMissionExecution(DJIBaseComponent.DJICompletionCallback callback);

    abstract void pauseMissionExecution(DJIBaseComponent.DJICompletionCallback callback);

    abstract void resumeMissionExecution(DJIBaseComponent.DJICompletionCallback callback);

    abstract void uploadMission(DJIMissionProgressHandler handler, DJIBaseComponent.DJICompletionCallback callback);

    abstract void downloadMission(DJIMissionProgressHandler handler, DJIBaseComponent.DJICompletionCallbackWith<DJIMission> callback);

    /** The mission ended (error null) or stopped on an error: tells the finished callback, then mInternalCallback. */
    void execFinishCallback(DJIBaseComponent.DJICompletionCallback finished, DJIError error) {
        if (finished != null) {
            CallbackDispatcher.postCompletion(finished, error);
        }
        // Read once into a local and cleared before the call, so a new mInternalCallback set
        // during the call is kept and a second end report can't reach the old one.
        DJIBaseComponent.DJICompletionCallback internal = mInternalCallback;
        if (internal != null) {
            mInternalCallback = null;
            // Runs on the calling thread, which for a custom mission is its worker thread, while
            // the finished callback goes through CallbackDispatcher.
            internal.onResult(error);
        }
    }

    /** As above, to the mission manager's finished callback. */
    void execFinishCallback(DJIError error) {
        // The manager's finished callback is looked up when the mission ends, so the latest one
        // set is used.
        execFinishCallback(DJIMissionManager.getInstance().mFinishedCallback, error);
    }
}
