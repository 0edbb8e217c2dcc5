/*
 * Uploads a waypoint mission to the aircraft's mission manager and runs it as one mission step,
 * tracking progress in WPStepStatus. run checks for a connected aircraft, a mission and a flight
 * status of 2, then blocks in prepareWPMission until the upload reports or times out, and calls
 * startWPMission. The step ends through stepComplete from the start callback on failure, or from
 * the callback installed on the mission once that callback is invoked. Pause, resume and cancel
 * act by status: before execution they only change the flag or status, and during execution they
 * forward to the mission manager for mission type 1.
 */
package dji.sdk.MissionManager.MissionStep;

import dji.log.DJILogHelper;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionInfo;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.sdk.FlightController.DJIFlightController;
import dji.sdk.FlightController.DJIFlightControllerDataType;
import dji.sdk.MissionManager.DJIMission;
import dji.sdk.MissionManager.DJIMissionManager;
import dji.sdk.MissionManager.DJIWaypointMission;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIMissionManagerError;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DJIWaypointStep extends DJIMissionStep {

    /**
     * Step progress: Idle, then Uploading while the mission is prepared, ReadyToStart once upload
     * succeeds, Executing once start succeeds; failure, cancel or the mission's completion
     * callback return it to Idle.
     */
    enum WPStepStatus {
        Idle,
        Uploading,
        ReadyToStart,
        Executing,
    };

    ;
    private static final String TAG = "DJIWaypointMissionStep";
    protected DJIWaypointMission mWaypointMission;
    private DJIMissionManager mMissionManager;
    private DJIFlightController mFlightController;
    private DJIFlightControllerDataType.DJIFlightControllerCurrentState mCurrentState;

    /**
     * Read and written by run, the mission-manager callbacks and the pause, resume and cancel
     * handlers, which all branch on it.
     */
    WPStepStatus mCurStepStatus = WPStepStatus.Idle;
    /**
     * Both errors are preset to COMMON_TIMEOUT before each call, so a result that has not arrived
     * when the wait ends is reported as a timeout.
     */
    DJIError mPreparationError;
    DJIError mStartingError;
    /**
     * Set by onPause before execution; run checks it after the upload and stops short of starting,
     * leaving onResume to start.
     */
    boolean mIsPaused = false;

    /**
     * Bounds are exclusive: latitude 90 or longitude -180 gives false, while 89.9 and 179.9 give
     * true.
     */
    static boolean checkValidGPSCoordinate(double latitude, double longitude) {
        return (latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180);
    }

    public DJIWaypointStep(DJIWaypointMission waypoint, DJIBaseComponent.DJICompletionCallback callback) {
        super(callback);
        this.mWaypointMission = waypoint;
    }

    /**
     * Blocks the caller until the upload result arrives or 120 seconds pass; returns null on
     * success, the upload error, COMMON_TIMEOUT, or COMMON_PARAM_ILLEGAL for a null argument.
     */
    private DJIError prepareWPMission(DJIMissionManager mgr, DJIWaypointMission waypoint) {
        if (waypoint == null || mgr == null) {
            return DJIError.COMMON_PARAM_ILLEGAL;
        }

        final CountDownLatch latch = new CountDownLatch(1);
        mPreparationError = DJIError.COMMON_TIMEOUT;
        // The callback hung on the mission ends the step once it is invoked: it resets status to
        // Idle and, on success, waits a second before reporting completion.
        waypoint.mInternalCallback =  new DJIBaseComponent.DJICompletionCallback() {

            @Override
            public void onResult(DJIError djiError)
            {
                mCurStepStatus = WPStepStatus.Idle;
                if(djiError == null) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    stepComplete(null);
                } else {
                    stepComplete(djiError);
                }
            }
        } ;
        mCurStepStatus = WPStepStatus.Uploading;
        mgr.prepareMission(waypoint, new DJIMission.DJIMissionProgressHandler() {
                    @Override
                    public void onProgress(DJIMission.DJIProgressType progressType, float progress) {
                    }
                },
                new DJIBaseComponent.DJICompletionCallback() {
                    @Override
                    public void onResult(DJIError error) {
                        mPreparationError = error;
                        // Status moves only if still Uploading, so a cancel that reset it to Idle
                        // during the upload is not undone.
                        if (mCurStepStatus == WPStepStatus.Uploading) {
                            if (error == null) {
                                mCurStepStatus = WPStepStatus.ReadyToStart;
                            } else {
                                mCurStepStatus = WPStepStatus.Idle;
                            }
                        }

                        latch.countDown();
                    }
                }
        );

        try {
            latch.await(120, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return mPreparationError;
    }

    /**
     * Sends start only when the manager's current mission is a waypoint mission and status is
     * ReadyToStart; a start error ends the step from the callback, while success sets Executing
     * and leaves completion to the mission's callback.
     */
    private DJIError startWPMission(DJIMissionManager mgr) {
        if (mgr == null || mgr.getCurrentExecutingMission() == null || !(mgr.getCurrentExecutingMission() instanceof DJIWaypointMission)) {
            return DJIError.COMMON_PARAM_ILLEGAL;
        }

        if (mCurStepStatus != WPStepStatus.ReadyToStart) {
            return DJIMissionManagerError.MISSION_RESULT_FAILED;
        }

        final CountDownLatch latch = new CountDownLatch(1);
        mStartingError = DJIError.COMMON_TIMEOUT;
        mgr.startMissionExecution(new DJIBaseComponent.DJICompletionCallback() {

            @Override
            public void onResult(DJIError djiError) {
                DJILogHelper.getInstance().LOGD(TAG, "Waypoint step start: " + (djiError == null ? "Success" : djiError.getDescription()), true, true);
                mStartingError = djiError;
                if (djiError == null) {
                    mCurStepStatus = WPStepStatus.Executing;
                } else {
                    stepComplete(djiError);
                }
            }

        });

        try {
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Returns the start result if the callback has run by the end of the 10-second wait,
        // otherwise COMMON_TIMEOUT.
        return mStartingError;
    }

    @Override
    public void onCancel(DJIBaseComponent.DJICompletionCallback callback) {
        // While Executing, stop is sent only when the mission type reads 1, and status turns Idle
        // only after a successful stop; any other status is reset to Idle at once, so a later
        // startWPMission call refuses to start.
        switch (mCurStepStatus) {
            case Executing: {
                if(DataFlycGetPushWayPointMissionInfo.getInstance().getMissionType()==1) {
                    mMissionManager.stopMissionExecution(new DJIBaseComponent.DJICompletionCallback() {

                        @Override
                        public void onResult(DJIError djiError)
                        {
                            if(djiError == null)
                                mCurStepStatus = WPStepStatus.Idle;
                        }
                    });
                }
            }
            break;
            default:
                mCurStepStatus = WPStepStatus.Idle;
                break;
        }

    }

    @Override
    public void onPause(DJIBaseComponent.DJICompletionCallback callback) {
        // Before execution, pausing only sets the flag and the start is held back; while
        // Executing, pause is sent only for mission type 1 and the flag is set on success; Idle is
        // ignored.
        switch (mCurStepStatus) {
            case Uploading: {
                mIsPaused = true;
            }
            break;
            case ReadyToStart: {
                mIsPaused = true;
            }
            break;
            case Executing: {
                if(DataFlycGetPushWayPointMissionInfo.getInstance().getMissionType()==1) {
                    mMissionManager.pauseMissionExecution(new DJIBaseComponent.DJICompletionCallback() {

                        @Override
                        public void onResult(DJIError djiError)
                        {
                            if(djiError == null)
                                mIsPaused = true;
                        }
                    });
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onResume(DJIBaseComponent.DJICompletionCallback callback) {

        // Idle with the flag set reruns the whole step, uploading again; Uploading clears the flag
        // so run goes on to start; ReadyToStart clears it and starts; Executing resumes only for
        // mission type 1.
        switch (mCurStepStatus) {
            case Idle: {
                if (mIsPaused) {
                    mIsPaused = false;
                    // run executes on the resuming thread and can block it for up to 120 seconds
                    // during the upload.
                    run();
                }
            }
            break;
            case Uploading: {
                mIsPaused = false;
            }
            break;
            case ReadyToStart: {
                mIsPaused = false;
                startWPMission(mMissionManager);
            }
            break;
            case Executing: {
                if(DataFlycGetPushWayPointMissionInfo.getInstance().getMissionType()==1) {
                    mMissionManager.resumeMissionExecution(new DJIBaseComponent.DJICompletionCallback() {

                        @Override
                        public void onResult(DJIError djiError)
                        {
                            if(djiError == null)
                                mIsPaused = false;
                        }
                    });
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void run() {
        // Clearing both here lets a rerun from onResume start from a clean state.
        mIsPaused = false;

        mCurStepStatus = WPStepStatus.Idle;

        DJIBaseProduct product = DJISDKManager.getInstance().getDJIProduct();

        if (product == null) {
            this.stepComplete(DJIMissionManagerError.COMMON_DISCONNECTED);
            return;
        }
        if (!(product instanceof DJIAircraft)) {
            this.stepComplete(DJIMissionManagerError.COMMON_DISCONNECTED);
            return;
        }
        if (mWaypointMission == null) {
            this.stepComplete(DJIMissionManagerError.COMMON_PARAM_ILLEGAL);
            return;
        }

        // Any reading other than 2 ends the step with the not-in-the-air error before anything is
        // uploaded.
        if (DataOsdGetPushCommon.getInstance().groundOrSky() != 2) {
            this.stepComplete(DJIMissionManagerError.MISSION_RESULT_AIRCRAFT_NOT_IN_THE_AIR);
            return;
        }

        // Stored for later use by the pause, resume and cancel handlers.
        mMissionManager = ((DJIAircraft) product).getMissionManager();
        mCurStepStatus = WPStepStatus.Uploading;
        DJIError error = prepareWPMission(mMissionManager, mWaypointMission);
        if (mIsPaused)
            return;

        if (error != null) {
            this.stepComplete(error);
        }
        // After a failed upload status is Idle, and after a timeout it is still Uploading, so in
        // those cases this call returns an error without sending a start.
        startWPMission(mMissionManager);
    }

}
