/*
 * Runs a hotpoint mission as one step of a sequence. run prepares the mission on the connected
 * aircraft and starts it. It then stops the mission either after a fixed number of seconds or once
 * the aircraft has swept a given angle around the hotpoint. Two EventBus handlers running on
 * background threads measure that angle: a mission-info push records the start position, and each
 * OSD push adds the signed change in bearing around the hotpoint to a running total. When the
 * total passes the target, the handler releases a latch that a thread started by run waits on, and
 * that thread stops the mission and reports through stepComplete.
 */
package dji.sdk.MissionManager.MissionStep;

import de.greenrobot.event.EventBus;

import dji.log.DJILogHelper;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionInfo;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.sdk.MissionManager.DJIHotPointMission;
import dji.sdk.MissionManager.DJIMission;
import dji.sdk.MissionManager.DJIMissionManager;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIMissionManagerError;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DJIHotpointStep extends DJIMissionStep {

    private final static String TAG = "DJIHotpointMissionStep";

    private DJIHotPointMission mHotPointMission;
    /**
     * Signed sum of bearing changes around the hotpoint since the start position was captured; its
     * sign follows the direction of travel, so it can grow past 360 over several laps.
     */
    private double mTotalSurroundingAngle;
    /**
     * Bearing of the previous OSD update relative to the start, in degrees between -180 and 180,
     * kept so each new bearing can be turned into a step.
     */
    private double mLastAngle;
    /**
     * Seconds to fly before stopping; only the second constructor sets it, and in run a value
     * above zero wins over the angle target.
     */
    int mStopTime = 0;
    /**
     * Target sweep in degrees, compared in either direction, so 90 stops after a quarter turn
     * clockwise or counterclockwise.
     */
    double mSurroundingAngle = 0;
    DJIMissionManager mMissionManager;
    /**
     * 181 lies outside every valid latitude and longitude, so it serves as the "no start captured
     * yet" value that both event handlers test.
     */
    private double mStartLat = 181;
    private double mStartLng = 181;
    /**
     * Created by the waiting thread in run and counted down by the OSD handler once the sweep
     * target is passed.
     */
    CountDownLatch mCDLForAngle;
    /**
     * Set by the OSD handler when the sweep passes the target; the waiting thread reads it to
     * choose between reporting the stop result and reporting failure.
     */
    boolean mIsStopByAngle = false;

    /**
     * Registers with EventBus at construction, so the onEventBackgroundThread handlers receive
     * pushes from this point on, not just while run is active.
     */
    public DJIHotpointStep(DJIHotPointMission mission, double surroundingAngle, DJIBaseComponent.DJICompletionCallback callback) {
        super(callback);
        EventBus.getDefault().register(this);
        mHotPointMission = mission;
        mSurroundingAngle = surroundingAngle;
    }

    public DJIHotpointStep(DJIHotPointMission mission, int stopTime, DJIBaseComponent.DJICompletionCallback callback) {
        super(callback);
        EventBus.getDefault().register(this);
        mHotPointMission = mission;
        mStopTime = stopTime;
    }

    /**
     * Returns the signed angle in degrees, from -180 to 180, between the vectors from the hotpoint
     * to the start position and to the current position, treating longitude and latitude as flat x
     * and y. Example: hotpoint at (0,0), start at lon 1 lat 0, current at lon 0 lat 1 gives
     * a=(1,0), b=(0,1), s=1, so the sign is -1; the dot product is 0, acos gives 90, and the
     * result is -90. Without a mission it returns NaN.
     */
    private double calculateAngle(double lat0, double lon0, double lat, double lon) {
        if (mHotPointMission == null) {
            return Double.NaN;
        }
        double ax = lon0 - mHotPointMission.longitude;
        double ay = lat0 - mHotPointMission.latitude;
        double bx = lon - mHotPointMission.longitude;
        double by = lat - mHotPointMission.latitude;
        // The cross product's sign gives the turning direction: a non-negative value yields a
        // negative angle.
        double s = ax * by - ay * bx;
        int sig = s >= 0 ? -1 : 1;
        // A zero-length vector (the current position on the hotpoint or on the start) makes this
        // 0/0, and acos of a rounding result above 1 is NaN too; the OSD handler skips NaN values.
        double r = Math.acos((ax * bx + ay * by) / (Math
                .sqrt(ax * ax + ay * ay) * Math.sqrt(bx * bx + by * by))) * 180;
        return r / Math.PI * sig;
    }

    @Override
    public void run() {
        // Clears the captured start, the swept angle and the stop flag so that a rerun measures
        // from a fresh start position.
        mStartLat = 181;
        mStartLng = 181;
        mTotalSurroundingAngle = 0;
        mLastAngle = 0;
        mIsStopByAngle = false;

        // A missing product or a product that is not an aircraft both end the step as
        // disconnected.
        DJIBaseProduct product = DJISDKManager.getInstance().getDJIProduct();
        if (product == null) {
            stepComplete(DJIMissionManagerError.COMMON_DISCONNECTED);
        } else {
            if (product instanceof DJIAircraft) {
                if (mHotPointMission == null) {
                    // With no mission to fly, the step reports success at once.
                    stepComplete(null);
                } else {
                    mMissionManager = ((DJIAircraft) product).getMissionManager();
                    // Preparation must succeed before execution is started; progress updates are
                    // ignored.
                    mMissionManager.prepareMission(mHotPointMission, new DJIMission.DJIMissionProgressHandler() {
                        @Override
                        public void onProgress(DJIMission.DJIProgressType djiProgressType, float v) {

                        }
                    }, new DJIBaseComponent.DJICompletionCallback() {
                        @Override
                        public void onResult(DJIError error) {
                            if (error != null) {
                                stepComplete(DJIMissionManagerError.MISSION_RESULT_FAILED);
                            } else {
                                mMissionManager
                                        .startMissionExecution(new DJIBaseComponent.DJICompletionCallback() {
                                            @Override
                                            public void onResult(DJIError error) {
                                                DJILogHelper
                                                        .getInstance()
                                                        .LOGD(TAG,
                                                                "Hotpoint step start: "
                                                                        + (error == null ? "Success"
                                                                        : error.getDescription()),
                                                                true,
                                                                true);

                                                if (error == null) {
                                                    // Sleeps on the thread delivering the start callback
                                                    // for mStopTime seconds, then stops the mission and
                                                    // reports the stop call's own error as the step
                                                    // result.
                                                    if (mStopTime > 0) {
                                                        try {

                                                            Thread
                                                                    .sleep(mStopTime * 1000);
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }

                                                        mMissionManager
                                                                .stopMissionExecution(new DJIBaseComponent.DJICompletionCallback() {
                                                                    @Override
                                                                    public void onResult(
                                                                            DJIError error) {
                                                                        DJILogHelper
                                                                                .getInstance()
                                                                                .LOGD(TAG,
                                                                                        "Hotpoint step stop: "
                                                                                                + (error == null ? "Success"
                                                                                                : error.getDescription()),
                                                                                        true,
                                                                                        true);

                                                                        stepComplete(error);
                                                                    }
                                                                });
                                                    } else if (mSurroundingAngle > 0) {
                                                        new Thread(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                // If the target is passed before this latch exists,
                                                                // the handler only sets mIsStopByAngle; the
                                                                // 30-minute wait still runs, but the flag then leads
                                                                // to the successful-stop branch.
                                                                mCDLForAngle = new CountDownLatch(
                                                                        1);
                                                                try {
                                                                    // Waits until the angle is reached or 30 minutes
                                                                    // pass. After a timeout or interrupt, the mission is
                                                                    // stopped and the step completes as failed.
                                                                    mCDLForAngle
                                                                            .await(30,
                                                                                    TimeUnit.MINUTES);
                                                                } catch (InterruptedException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                // Passing the target reports whatever the stop call
                                                                // returns; a timeout or interrupt stops the mission
                                                                // too but always reports failure, whatever the stop
                                                                // call returned.
                                                                if (mIsStopByAngle) {
                                                                    mMissionManager
                                                                            .stopMissionExecution(new DJIBaseComponent.DJICompletionCallback() {
                                                                                @Override
                                                                                public void onResult(
                                                                                        DJIError error) {
                                                                                    DJILogHelper
                                                                                            .getInstance()
                                                                                            .LOGD(TAG,
                                                                                                    "Hotpoint step stop: "
                                                                                                            + (error == null ? "Success"
                                                                                                            : error.getDescription()),
                                                                                                    true,
                                                                                                    true);

                                                                                    stepComplete(error);
                                                                                }
                                                                            });
                                                                } else {
                                                                    mMissionManager
                                                                            .stopMissionExecution(new DJIBaseComponent.DJICompletionCallback() {
                                                                                @Override
                                                                                public void onResult(
                                                                                        DJIError error) {
                                                                                    stepComplete(DJIMissionManagerError.MISSION_RESULT_FAILED);
                                                                                }
                                                                            });
                                                                }
                                                            }
                                                        }
                                                        ).start();
                                                    }
                                                } else {
                                                    stepComplete(DJIMissionManagerError.MISSION_RESULT_FAILED);
                                                }
                                            }
                                        });
                            }
                        }
                    });
                }
            } else {
                stepComplete(DJIMissionManagerError.COMMON_DISCONNECTED);
            }
        }
    }

    /**
     * Left empty, as are onResume and onCancel: these neither touch the running mission nor call
     * the given callback.
     */
    @Override
    public void onPause(DJIBaseComponent.DJICompletionCallback djiCompletionCallback) {

    }

    @Override
    public void onResume(DJIBaseComponent.DJICompletionCallback djiCompletionCallback) {

    }

    @Override
    public void onCancel(DJIBaseComponent.DJICompletionCallback djiCompletionCallback) {

    }

    /**
     * Captures the start position once per run: when the pushed mission info reports type 2 with
     * hotpoint status 1 and no valid start is stored yet, the latest OSD position becomes the
     * start. run resets the start to 181, which enables the next capture.
     */
    public void onEventBackgroundThread(DataFlycGetPushWayPointMissionInfo missionInfo) {
        if (missionInfo.getMissionType() == 2
                && missionInfo.getHotPointMissionStatus() == 1
                && !DJIMissionManager.checkValidGPSCoordinate(mStartLat, mStartLng)) {
            mStartLat = DataOsdGetPushCommon.getInstance().getLatitude();
            mStartLng = DataOsdGetPushCommon.getInstance().getLongitude();
        }
    }

    /**
     * Nothing is accumulated until a valid start position has been captured by the mission-info
     * handler.
     */
    public void onEventBackgroundThread(DataOsdGetPushCommon osdPushCommon) {
        if (DJIMissionManager.checkValidGPSCoordinate(mStartLat, mStartLng)) {
            double angle = calculateAngle(mStartLat, mStartLng,
                    osdPushCommon.getLatitude(), osdPushCommon.getLongitude());
            if (!Double.isNaN(angle)) {
                // Unwraps the jump across the ±180 boundary: going from 170 to -170 gives a delta
                // of -340, which becomes +20, so the total keeps growing smoothly.
                double delta = angle - mLastAngle;
                if (delta > 180) {
                    delta -= 360;
                } else if (delta < -180) {
                    delta += 360;
                }
                mTotalSurroundingAngle += delta;
                mLastAngle = angle;
            }
            // Uses a strict comparison, so with a target of 90 a total of exactly 90 or -90 does
            // not stop yet, and the next update past it does.
            if (mTotalSurroundingAngle > mSurroundingAngle || (mTotalSurroundingAngle < -1 * mSurroundingAngle)) {
                mIsStopByAngle = true;
                if (mCDLForAngle != null) {
                    mCDLForAngle.countDown();
                }
            }
        }
    }
}
