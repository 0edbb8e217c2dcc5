/*
 * Holds a waypoint mission's settings and waypoint list, copies it to and from the aircraft, and
 * sends the start, stop, pause, resume and auto-speed commands, all through shared static command
 * messages. Upload and download both claim the DJIMissionManager.inProcess flag and send one
 * header message. They then move the waypoints one index at a time, waiting on
 * DJIMissionManager.uploadAck before each next message, and use needRepeat, needReupload,
 * reuploadCache and reuploadMark to retry an index or give up. Coordinates travel in radians but
 * are held here in degrees, and gimbal pitch travels in tenths. Results reach callers through
 * CallbackDispatcher, and progress is reported as the fraction of waypoints handled.
 */
package dji.sdk.MissionManager;

import android.util.Log;

import dji.internal.callback.CallbackDispatcher;
import dji.log.DJILogHelper;
import dji.midware.callback.DataCallBack;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataFlycDownloadWayPointMissionMsg;
import dji.midware.data.model.P3.DataFlycDownloadWayPointMsgByIndex;
import dji.midware.data.model.P3.DataFlycSetAutoFlightSpeed;
import dji.midware.data.model.P3.DataFlycUploadWayPointMissionMsg;
import dji.midware.data.model.P3.DataFlycUploadWayPointMsgByIndex;
import dji.midware.data.model.P3.DataFlycWayPointMissionPauseOrResume;
import dji.midware.data.model.P3.DataFlycWayPointMissionSwitch;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIMissionManagerError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DJIWaypointMission extends DJIMission {
    private static final String TAG = "DJIWaypointMission";
    /**
     * There is one static instance per message type, shared by every mission object, so each send
     * first overwrites that instance's fields. Upload and download both check and set
     * DJIMissionManager.inProcess before filling them.
     */
    static DataFlycUploadWayPointMsgByIndex uploadWayPointMsgByIndex = DataFlycUploadWayPointMsgByIndex
            .getInstance();
    static DataFlycUploadWayPointMissionMsg uploadWayPointMissionMsg = DataFlycUploadWayPointMissionMsg
            .getInstance();
    static DataFlycWayPointMissionSwitch missionSwitch = DataFlycWayPointMissionSwitch.getInstance();
    static DataFlycDownloadWayPointMissionMsg downloadWayPointMissionMsg = DataFlycDownloadWayPointMissionMsg
            .getInstance();
    static DataFlycDownloadWayPointMsgByIndex downloadWayPointMsgByIndex = DataFlycDownloadWayPointMsgByIndex.getInstance();
    /**
     * Pause and resume share this one instance, and each of them sets its command just before
     * starting it.
     */
    private static DataFlycWayPointMissionPauseOrResume missionPauseOrResume = DataFlycWayPointMissionPauseOrResume
            .getInstance();
    /**
     * Upload rejects a list longer than this. addWaypoint does not enforce the limit, and upload
     * refuses an empty list on its own.
     */
    public static final int DJI_WAYPOINT_MISSION_MAXIMUM_WAYPOINT_COUNT = 99;
    public static final int DJI_WAYPOINT_MISSION_MINIMUM_WAYPOINT_COUNT = 1;
    /**
     * Sent as the header's repeat count and read back from it on download.
     */
    public int repeatNum;
    public DJIWaypointMissionGotoWaypointMode goFirstWaypointMode;
    public boolean needExitMissionOnRCSignalLost;
    /**
     * Default is NaN. Upload sends the point of interest only when
     * DJIMissionManager.checkValidGPSCoordinate accepts both values, which are held in degrees.
     */
    public double pointOfInterestLatitude;
    public double pointOfInterestLongitude;
    public boolean needRotateGimbalPitch;
    public DJIWaypointMissionHeadingMode headingMode;
    /**
     * Waypoints in flight order. A waypoint's list position is the index it is uploaded with. The
     * field is public and may be replaced or set to null, which addWaypoint, getWaypointAtIndex
     * and the remove methods check for.
     */
    public List<DJIWaypoint> waypointsList;
    public DJIWaypointMissionFinishedAction finishedAction;
    public DJIWaypointMissionFlightPathMode flightPathMode;
    /**
     * maxFlightSpeed goes out as the header's command speed and autoFlightSpeed as its idle speed,
     * and download maps them back the same way.
     */
    public float maxFlightSpeed;
    public float autoFlightSpeed;
    /**
     * Reset to false at the start of every upload and every start command.
     */
    boolean mIsReachLastPoint;

    /**
     * Download builds a fresh instance with these defaults and then overwrites each header field
     * from the aircraft's reply.
     */
    public DJIWaypointMission() {
        super(DJIMissionType.Waypoint);
        this.waypointsList = new ArrayList();
        this.needExitMissionOnRCSignalLost = false;
        this.needRotateGimbalPitch = false;
        this.mIsReachLastPoint = false;
        this.pointOfInterestLatitude = Double.NaN;
        this.pointOfInterestLongitude = Double.NaN;
        this.headingMode = DJIWaypointMissionHeadingMode.Auto;
        this.goFirstWaypointMode = DJIWaypointMissionGotoWaypointMode.Safely;
        this.finishedAction = DJIWaypointMissionFinishedAction.NoAction;
        this.flightPathMode = DJIWaypointMissionFlightPathMode.Normal;
        this.headingMode = DJIWaypointMissionHeadingMode.Auto;
        this.maxFlightSpeed = 14.0f;
        this.autoFlightSpeed = 3.0f;
        this.repeatNum = 1;
    }

    /**
     * Static and independent of any mission object, so it sends the new auto speed at once. Any
     * success response gives a null error, and a command failure is converted through
     * DJIError.getDJIError. No result code is inspected, unlike the other commands here.
     */
    public static void setAutoFlightSpeed(float autoSpeed, DJIBaseComponent.DJICompletionCallback callback) {
        DataFlycSetAutoFlightSpeed.getInstance().setSpeed(autoSpeed).start(new DataCallBack() {
            public void onSuccess(Object model) {
                CallbackDispatcher.postCompletion(callback, null);
            }

            public void onFailure(CommandError ex) {
                CallbackDispatcher.postCompletion(callback, DJIError.getDJIError(ex));
            }
        });
    }

    /**
     * Accepts a waypoint only if its latitude lies in -90..90 and its longitude in -180..180, both
     * ends included. For example, latitude 90.0 passes and 90.0001 fails. The same waypoint may be
     * added more than once.
     */
    public boolean addWaypoint(DJIWaypoint waypoint) {
        if(waypoint == null || waypointsList == null) {
            return false;
        }else {

            if(waypoint.latitude>90||waypoint.latitude<-90||waypoint.longitude>180||waypoint.longitude<-180) {
                return false;
            } else {

                return waypointsList.add(waypoint);
            }
        }
    }

    /**
     * On the first rejected waypoint it calls removeAllWaypoints, which clears the whole list,
     * including waypoints that were there before this call, and then returns false. A null or
     * empty argument returns false and leaves the list unchanged.
     */
    public boolean addWaypoints(List<DJIWaypoint> waypoints) {
        if(waypoints != null && waypoints.size() > 0) {


            Iterator iterator = waypoints.iterator();

            while(iterator.hasNext()) {
                DJIWaypoint way = (DJIWaypoint)iterator.next();
                if(!this.addWaypoint(way)) {
                    this.removeAllWaypoints();
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the mission stored on the aircraft into a new DJIWaypointMission and passes it to
     * callback; this instance is never modified. The header is fetched first, then each waypoint
     * by index, one request at a time. If another upload or download holds inProcess, it fails at
     * once with MISSION_RESULT_WAYPOINT_UPLOADING.
     */
    void downloadMission(DJIMissionProgressHandler progressHandler, final DJIBaseComponent.DJICompletionCallbackWith<DJIMission> callback) {
        if(!DJIMissionManager.inProcess) {
            DJIMissionManager.inProcess = callback != null;
            // With a null callback nothing is requested, and inProcess is left clear.
            if(callback != null) {
                // Everything after this runs inside the header's response handler.
                downloadWayPointMissionMsg.start(new DataCallBack() {
                    public void onSuccess(Object model) {
                        // A header not marked as received fails the download and frees the flag.
                        if(downloadWayPointMissionMsg.isGetted()) {
                            Log.d("DJIWaypointMission", "download wp mission msg getted");
                            // The header's waypoint count bounds the per-index loop and is the
                            // divisor for progress.
                            int state = downloadWayPointMissionMsg.getWayPointCount();
                            final DJIWaypointMission ms = new DJIWaypointMission();
                            ms.maxFlightSpeed = downloadWayPointMissionMsg.getCmdSpeed();
                            ms.autoFlightSpeed = downloadWayPointMissionMsg.getIdleSpeed();
                            // Each enum is rebuilt from its numeric value through that enum's
                            // find, so an unknown number yields the enum's default constant.
                            ms.finishedAction = DJIWaypointMissionFinishedAction.find(downloadWayPointMissionMsg.getFinishAction().value());
                            ms.repeatNum = downloadWayPointMissionMsg.getRepeatNum();
                            ms.headingMode = DJIWaypointMissionHeadingMode.find(downloadWayPointMissionMsg.getYawMode().value());
                            ms.flightPathMode = DJIWaypointMissionFlightPathMode.find(downloadWayPointMissionMsg.getTraceMode().value());
                            ms.goFirstWaypointMode = DJIWaypointMissionGotoWaypointMode.find(downloadWayPointMissionMsg.getGotoFirstFlag());
                            ms.needExitMissionOnRCSignalLost = downloadWayPointMissionMsg.getActionOnRCLost() == DataFlycUploadWayPointMissionMsg.ACTION_ON_RC_LOST.EXIT_WP;
                            ms.needRotateGimbalPitch = downloadWayPointMissionMsg.getGimbalPitchMode() == DataFlycUploadWayPointMissionMsg.GIMBAL_PITCH_MODE.PITCH_SMOOTH;
                            // Converted to degrees with DJIMissionManager.Degree, the reverse of
                            // the Radian conversion upload applies.
                            ms.pointOfInterestLatitude = DJIMissionManager.Degree(downloadWayPointMissionMsg.getHPLat());
                            ms.pointOfInterestLongitude = DJIMissionManager.Degree(downloadWayPointMissionMsg.getHPLng());
                            // Resets the shared retry state before the loop. uploadAck set to true
                            // lets the first request go out, and a mark of -1 means no index is
                            // being counted.
                            DJIMissionManager.uploadAck = true;
                            DJIMissionManager.needRepeat = false;
                            DJIMissionManager.needReupload = false;
                            DJIMissionManager.reuploadCache = 0;
                            DJIMissionManager.reuploadMark = -1;

                            // The loop runs only while inProcess holds, so any response handler
                            // that clears it ends the loop. While uploadAck is still false, the
                            // decrement cancels the increment and the loop stays on the same index
                            // until a response sets the flag.
                            for(int i = 0; i < state&&DJIMissionManager.inProcess; ++i) {
                                DJILogHelper.getInstance().LOGD("DJIWaypointMission", "count: " + i, true, true);
                                if(!DJIMissionManager.uploadAck) {
                                    --i;
                                } else {
                                    DJIMissionManager.uploadAck = false;
                                    if(DJIMissionManager.needReupload) {
                                        DJIMissionManager.inProcess = false;
                                        break;
                                    }

                                    // Steps back so the index that just failed is requested again.
                                    // For example, index 3 is sent and i moves to 4 and waits;
                                    // when the repeat is flagged, i drops back to 3.
                                    if(DJIMissionManager.needRepeat) {
                                        --i;
                                        DJIMissionManager.needRepeat = false;
                                    }

                                    // The anonymous handler needs an effectively final copy of i,
                                    // since i keeps changing in the loop.
                                    final int state1 = i;
                                    downloadWayPointMsgByIndex.setIndex(i).start(new DataCallBack() {
                                        public void onSuccess(Object model) {
                                            Log.d("DJIWaypointMission", "download wp by index success");
                                            // A nonzero result fails the download at once through
                                            // callback and clears inProcess, and the retry
                                            // counters below are still updated.
                                            if(downloadWayPointMsgByIndex.getResult() != 0) {
                                                int e = downloadWayPointMsgByIndex.getResult();
                                                DJIMissionManager.inProcess = false;
                                                CallbackDispatcher.postWithFailure(callback, DJIMissionManager.getDJIErrorByCode(e));
                                                // Result 211 flags this index to be requested again.
                                                if(downloadWayPointMsgByIndex.getResult() == 211) {
                                                    DJIMissionManager.needRepeat = true;
                                                }

                                                // Starting from the reset values (count 0, mark -1),
                                                // the first failure marks the index with count 1.
                                                // Each further failure at that index raises the
                                                // count, and the fourth makes it 4, which sets
                                                // needReupload. A failure at a different index sets
                                                // the count to 1 and clears the mark.
                                                if(DJIMissionManager.reuploadMark == -1) {
                                                    ++DJIMissionManager.reuploadCache;
                                                    DJIMissionManager.reuploadMark = state1;
                                                } else if(DJIMissionManager.reuploadMark == state1) {
                                                    ++DJIMissionManager.reuploadCache;
                                                    if(DJIMissionManager.reuploadCache > 3) {
                                                        DJIMissionManager.needReupload = true;
                                                    }
                                                } else {
                                                    DJIMissionManager.reuploadCache = 1;
                                                    DJIMissionManager.reuploadMark = -1;
                                                }

                                            } else {
                                                // Waypoint coordinates also come back in radians and
                                                // are converted to degrees.
                                                double latitude = DJIMissionManager.Degree(downloadWayPointMsgByIndex.getLatitude());
                                                double longitude = DJIMissionManager.Degree(downloadWayPointMsgByIndex.getLongitude());
                                                // idx here is the number of actions, not an index.
                                                // The loop below reads that many entries from both
                                                // the action list and the parameter list.
                                                int idx = downloadWayPointMsgByIndex.getActionNum();
                                                int repeatNum = downloadWayPointMsgByIndex.getActionRepeat();
                                                DJIWaypoint waypoint = new DJIWaypoint(latitude, longitude, downloadWayPointMsgByIndex.getAltitude());
                                                waypoint.actionRepeatTimes = repeatNum;
                                                waypoint.heading = downloadWayPointMsgByIndex.getTgtYaw();
                                                waypoint.altitude = downloadWayPointMsgByIndex.getAltitude();
                                                waypoint.cornerRadiusInMeters = downloadWayPointMsgByIndex.getDampingDis();
                                                waypoint.actionTimeoutInSeconds = downloadWayPointMsgByIndex.getActionTimeLimit();
                                                waypoint.turnMode = DJIWaypoint.DJIWaypointTurnMode.find(downloadWayPointMsgByIndex.getTurnMode().value());
                                                waypoint.hasAction = downloadWayPointMsgByIndex.getHasAction();
                                                // Pitch is carried in tenths, so a raw -455 becomes
                                                // -45.5.
                                                waypoint.gimbalPitch = (float)downloadWayPointMsgByIndex.getTgtPitch() / 10.0F;
                                                ArrayList actionList = downloadWayPointMsgByIndex.getActionList();
                                                ArrayList paramsList = downloadWayPointMsgByIndex.getParamsList();

                                                for(int i = 0; i < idx; ++i) {
                                                    // Each action type is mapped back by numeric value,
                                                    // and its parameter is taken from the same position
                                                    // in the parameter list.
                                                    DJIWaypoint.DJIWaypointActionType type = DJIWaypoint.DJIWaypointActionType.find(((DataFlycUploadWayPointMsgByIndex.ACTION)actionList.get(i)).value());
                                                    int param = ((Integer)paramsList.get(i)).intValue();
                                                    DJIWaypoint.DJIWaypointAction waypointAction = new DJIWaypoint.DJIWaypointAction(type, param);
                                                    waypoint.addAction(waypointAction);
                                                }

                                                ms.waypointsList.add(waypoint);

                                                // Progress is the fraction of waypoints received.
                                                // With 4 waypoints, index 2 reports 3 / 4 = 0.75.
                                                progressHandler.onProgress(DJIProgressType.Download, (float)(state1 + 1) / (float)state);
                                                // Setting uploadAck releases the loop to request the
                                                // next index.
                                                DJIMissionManager.uploadAck = true;
                                                // The last index ends the download and posts the
                                                // assembled mission.
                                                if(state1 == state - 1) {
                                                    DJIMissionManager.inProcess = false;
                                                    CallbackDispatcher.postWithSuccess(callback, ms);

                                                }

                                            }
                                        }

                                        // A transport failure ends the download, and clearing
                                        // inProcess also stops the request loop.
                                        public void onFailure(CommandError ex) {
                                            DJIMissionManager.inProcess = false;
                                            CallbackDispatcher.postWithFailure(callback, DJIError.getDJIError(ex));
                                        }
                                    });
                                }
                            }
                            // Clears the flag once the loop exits, whether it stopped at the
                            // count, on needReupload, or because a handler had already cleared it.
                            DJIMissionManager.inProcess = false;
                        } else {
                            DJIMissionManager.inProcess = false;
                            CallbackDispatcher.postWithFailure(callback, DJIError.COMMON_UNKNOWN);
                        }
                    }

                    // The header request itself failed, so no waypoints were requested.
                    public void onFailure(CommandError ex) {
                        DJIMissionManager.inProcess = false;
                        CallbackDispatcher.postWithFailure(callback, DJIError.getDJIError(ex));
                    }
                });
            }
        } else {
            // Reached only while another upload or download holds inProcess.
            CallbackDispatcher.postWithFailure(callback, DJIMissionManagerError.MISSION_RESULT_WAYPOINT_UPLOADING);
        }

    }

    /**
     * Returns null rather than throwing when the list is null or the index is outside 0..size-1.
     */
    public DJIWaypoint getWaypointAtIndex(int index) {
        return waypointsList != null && index < this.waypointsList.size() && index >= 0?(DJIWaypoint)this.waypointsList.get(index):null;
    }

    public int getWaypointCount() {
        return this.waypointsList.size();
    }

    /**
     * Waypoint missions always report themselves as pausable.
     */
    public boolean isPausable() {
        return true;
    }

    /**
     * A result of 0 reports a null error, and any other result is mapped through
     * DJIMissionManager.getDJIErrorByCode. A null callback is allowed on every path.
     */
    void pauseMissionExecution(final DJIBaseComponent.DJICompletionCallback callback) {
        // The command has to be set before start because resume uses the same instance.
        missionPauseOrResume.setCMD(DataFlycWayPointMissionPauseOrResume.CMD.PAUSE);
        missionPauseOrResume.start(new DataCallBack() {
            public void onFailure(CommandError ex) {
                if(callback != null) {
                    CallbackDispatcher.postCompletion(callback, DJIError.getDJIError(ex));
                }

            }

            public void onSuccess(Object model) {
                // The result is read from missionPauseOrResume, the message actually sent here.
                int result = missionPauseOrResume.getResult();
                if(result == 0) {
                    if(callback != null) {
                        CallbackDispatcher.postCompletion(callback, null);
                    }
                } else if(callback != null) {
                    CallbackDispatcher.postCompletion(callback, DJIMissionManager.getDJIErrorByCode(result));
                }

            }
        });
    }

    /**
     * Clears the list in place, keeping the same list object.
     */
    public void removeAllWaypoints() {
        if(this.waypointsList != null) {
            this.waypointsList.clear();
        }

    }

    /**
     * Removes the first element equal to waypoint; a waypoint not in the list is ignored.
     */
    public void removeWaypoint(DJIWaypoint waypoint) {
        if(this.waypointsList != null) {
            this.waypointsList.remove(waypoint);
        }

    }

    /**
     * Out-of-range indices are ignored. After a removal, later waypoints shift down by one, which
     * changes the indices they will be uploaded with.
     */
    public void removeWaypointAtIndex(int index) {
        if(this.waypointsList != null && index < this.waypointsList.size() && index >= 0) {
            this.waypointsList.remove(index);
        }

    }

    /**
     * Follows the same flow as pause, using the RESUME command on the shared pause/resume
     * instance.
     */
    void resumeMissionExecution(final DJIBaseComponent.DJICompletionCallback callback) {
        missionPauseOrResume.setCMD(DataFlycWayPointMissionPauseOrResume.CMD.RESUME);
        missionPauseOrResume.start(new DataCallBack() {
            public void onFailure(CommandError ex) {
                if(callback != null) {
                    CallbackDispatcher.postCompletion(callback, DJIError.getDJIError(ex));
                }

            }

            public void onSuccess(Object model) {
                // As with pause, the result comes from missionPauseOrResume.
                int result = missionPauseOrResume.getResult();
                if(result == 0) {
                    if(callback != null) {
                        CallbackDispatcher.postCompletion(callback, null);
                    }
                } else if(callback != null) {
                    CallbackDispatcher.postCompletion(callback, DJIMissionManager.getDJIErrorByCode(result));
                }

            }
        });
    }

    /**
     * Sends START on the shared switch message. Result 0 means started, and any other result is
     * mapped through getDJIErrorByCode. Transport failures here are converted with
     * DJIMissionManagerError.getDJIError rather than DJIError.getDJIError.
     */
    void startMissionExecution(final DJIBaseComponent.DJICompletionCallback callback) {
        this.mIsReachLastPoint = false;
        missionSwitch.setCMD(DataFlycWayPointMissionSwitch.CMD.START);
        missionSwitch.start(new DataCallBack() {
            public void onFailure(CommandError ex) {
                CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.getDJIError(ex));
            }

            public void onSuccess(Object model) {
                int result = missionSwitch.getResult();
                if(result == 0) {

                    CallbackDispatcher.postCompletion(callback, null);
                } else {
                    CallbackDispatcher.postCompletion(callback, DJIMissionManager.getDJIErrorByCode(result));
                }

            }
        });
    }

    /**
     * Sends CANCEL. On result 0 it then turns mission execution off through
     * DJIMissionManager.setMissionExecutionEnable(false) and reports back only after that call
     * answers.
     */
    void stopMissionExecution(final DJIBaseComponent.DJICompletionCallback callback) {
        missionSwitch.setCMD(DataFlycWayPointMissionSwitch.CMD.CANCEL);
        missionSwitch.start(new DataCallBack() {
            public void onSuccess(Object model) {
                int result = missionSwitch.getResult();
                if(result == 0) {

                    DJIMissionManager.setMissionExecutionEnable(false, new DJIBaseComponent.DJICompletionCallback() {
                        // The error from disabling execution is not passed on, so the caller
                        // receives null either way.
                        public void onResult(DJIError error) {
                            if(callback != null) {
                                CallbackDispatcher.postCompletion(callback, null);
                            }

                        }
                    });
                } else {
                    CallbackDispatcher.postCompletion(callback, DJIMissionManager.getDJIErrorByCode(result));
                }

            }

            public void onFailure(CommandError ex) {
                if(callback != null) {
                    CallbackDispatcher.postCompletion(callback, DJIError.getDJIError(ex));
                }

            }
        });
    }

    /**
     * First enables mission execution and builds the upload only after that succeeds; an enable
     * error goes straight to callback. It then refuses more than 99 waypoints, refuses while
     * another upload or download holds inProcess, and refuses an empty list with
     * MISSION_RESULT_FAILED. A complete upload sets isMissionReadyToExecute to true.
     */
    void uploadMission(final DJIMissionProgressHandler progressHandler, final DJIBaseComponent.DJICompletionCallback callback) {
        this.mIsReachLastPoint = false;
        DJIMissionManager.setMissionExecutionEnable(true, new DJIBaseComponent.DJICompletionCallback() {
            public void onResult(DJIError error) {
                if(error == null) {
                    // Example: a list of 100 waypoints fails here with
                    // MISSION_RESULT_UPLOAD_WAYPOINT_NUM_MAX_LIMIT, while a list of 99 goes on.
                    if(DJIWaypointMission.this.waypointsList.size() != 0&&DJIWaypointMission.this.waypointsList.size()>DJI_WAYPOINT_MISSION_MAXIMUM_WAYPOINT_COUNT) {
                        DJIMissionManager.getInstance().isMissionReadyToExecute=false;
                        CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.MISSION_RESULT_UPLOAD_WAYPOINT_NUM_MAX_LIMIT);
                    } else {
                        DJILogHelper.getInstance().LOGD("DJIWaypointMission", "Start uploading!!!", true, true);
                        if(!DJIMissionManager.inProcess && DJIWaypointMission.this.waypointsList.size() != 0) {
                            DJIMissionManager.inProcess = true;
                            // count is captured once and serves both as the loop bound and for the
                            // last-index check in the response handler.
                            final int count = DJIWaypointMission.this.waypointsList.size();
                            DJIWaypointMission.uploadWayPointMissionMsg.setWayPointCount(count);
                            DJIWaypointMission.uploadWayPointMissionMsg.setCmdSpeed(DJIWaypointMission.this.maxFlightSpeed);
                            DJIWaypointMission.uploadWayPointMissionMsg.setIdleSpeed(DJIWaypointMission.this.autoFlightSpeed);
                            // Each mission enum crosses to the message enum by its numeric value
                            // through that message enum's find.
                            DJIWaypointMission.uploadWayPointMissionMsg.setFinishAction(DataFlycUploadWayPointMissionMsg.FINISH_ACTION.find(DJIWaypointMission.this.finishedAction.value()));
                            DJIWaypointMission.uploadWayPointMissionMsg.setYawMode(DataFlycUploadWayPointMissionMsg.YAW_MODE.find(DJIWaypointMission.this.headingMode.value()));
                            DJIWaypointMission.uploadWayPointMissionMsg.setTraceMOde(DataFlycUploadWayPointMissionMsg.TRACE_MODE.find(DJIWaypointMission.this.flightPathMode.value()));
                            DJIWaypointMission.uploadWayPointMissionMsg.setRepeatNum(DJIWaypointMission.this.repeatNum);
                            DJIWaypointMission.uploadWayPointMissionMsg.seGotoFirstFlag(DataFlycUploadWayPointMissionMsg.GOTO_FIRST_POINT_ACTION.find(DJIWaypointMission.this.goFirstWaypointMode.value()));
                            // Booleans map to fixed message values: exit or continue on signal
                            // loss, and smooth or free gimbal pitch. Download reverses them by
                            // comparing against EXIT_WP and PITCH_SMOOTH.
                            DJIWaypointMission.uploadWayPointMissionMsg.setActionOnRCLost(DJIWaypointMission.this.needExitMissionOnRCSignalLost ? DataFlycUploadWayPointMissionMsg.ACTION_ON_RC_LOST.EXIT_WP : DataFlycUploadWayPointMissionMsg.ACTION_ON_RC_LOST.CONTINUE_WP);
                            DJIWaypointMission.uploadWayPointMissionMsg.seGimbalPitchMode(DJIWaypointMission.this.needRotateGimbalPitch ? DataFlycUploadWayPointMissionMsg.GIMBAL_PITCH_MODE.PITCH_SMOOTH : DataFlycUploadWayPointMissionMsg.GIMBAL_PITCH_MODE.PITCH_FREE);
                            // The point of interest is converted from degrees with Radian. When
                            // the check fails, both setters are skipped.
                            if(DJIMissionManager.checkValidGPSCoordinate(DJIWaypointMission.this.pointOfInterestLatitude, DJIWaypointMission.this.pointOfInterestLongitude)) {
                                DJIWaypointMission.uploadWayPointMissionMsg.seHPLat(DJIMissionManager.Radian(DJIWaypointMission.this.pointOfInterestLatitude));
                                DJIWaypointMission.uploadWayPointMissionMsg.seHPLng(DJIMissionManager.Radian(DJIWaypointMission.this.pointOfInterestLongitude));
                            }
                            DJIWaypointMission.uploadWayPointMissionMsg.start(new DataCallBack() {
                                public void onSuccess(Object model) {
                                    // Resets the shared retry state; uploadAck set to true lets
                                    // index 0 go out on the first pass.
                                    DJIMissionManager.uploadAck = true;
                                    DJIMissionManager.needRepeat = false;
                                    DJIMissionManager.needReupload = false;
                                    DJIMissionManager.reuploadCache = 0;
                                    DJIMissionManager.reuploadMark = -1;

                                    // waits for the previous waypoint's ack before sending the next one
                                    for(int i = 0; i <= count && DJIMissionManager.inProcess; ++i) {
                                        // The shared per-index message is refilled only after the
                                        // previous waypoint's response has set uploadAck, so this
                                        // loop never overwrites the fields of a message that is
                                        // still awaiting its reply.
                                        if(DJIMissionManager.uploadAck) {
                                            DJIMissionManager.uploadAck = false;
                                            if(DJIMissionManager.needReupload) {
                                                DJIMissionManager.inProcess = false;
                                                break;
                                            }

                                            // Moves i back to the index that was just answered
                                            // with 219, so it is sent again. For example, index 2
                                            // is sent and i becomes 3 and waits; the 219 response
                                            // sets needRepeat and uploadAck, so i returns to 2.
                                            if(DJIMissionManager.needRepeat) {
                                                --i;
                                                DJIMissionManager.needRepeat = false;
                                            }

                                            // The extra pass with i equal to count sends nothing
                                            // and only waits for the last waypoint's response.
                                            // With count 3, indices 0, 1 and 2 go out, and the
                                            // pass at i = 3 breaks.
                                            if(i == count) {
                                                break;
                                            }

                                            DJIWaypoint wp = (DJIWaypoint)DJIWaypointMission.this.waypointsList.get(i);
                                            DJIWaypointMission.uploadWayPointMsgByIndex.setAltitude(wp.altitude);
                                            DJIWaypointMission.uploadWayPointMsgByIndex.setIndex(i);
                                            // Latitude and longitude are sent in radians.
                                            DJIWaypointMission.uploadWayPointMsgByIndex.setLatitude(DJIMissionManager.Radian(wp.latitude));
                                            DJIWaypointMission.uploadWayPointMsgByIndex.setLongtitude(DJIMissionManager.Radian(wp.longitude));
                                            DJIWaypointMission.uploadWayPointMsgByIndex.setDampingDis(wp.cornerRadiusInMeters);
                                            // Any turn mode other than Clockwise is sent as
                                            // ANTI_CLOSEWISE.
                                            DJIWaypointMission.uploadWayPointMsgByIndex.setTurnMode(wp.turnMode == DJIWaypoint.DJIWaypointTurnMode.Clockwise ? DataFlycUploadWayPointMsgByIndex.TURNMODE.CLOCKWISE : DataFlycUploadWayPointMsgByIndex.TURNMODE.ANTI_CLOSEWISE);
                                            DJIWaypointMission.uploadWayPointMsgByIndex.setHasAction(wp.hasAction);
                                            DJIWaypointMission.uploadWayPointMsgByIndex.setActionTimeTimit(wp.actionTimeoutInSeconds);
                                            // Pitch goes out in tenths, truncated toward zero:
                                            // -45.57 becomes -455.7 and then -455.
                                            DJIWaypointMission.uploadWayPointMsgByIndex.setTgtPitch((short)(int)(wp.gimbalPitch * 10.0F));
                                            // The action count, repeat count and both lists are
                                            // set only for waypoints whose hasAction is true.
                                            if(wp.hasAction) {
                                                DJILogHelper.getInstance().LOGD("DJIWaypointMission", "has action", true, true);
                                                DJIWaypointMission.uploadWayPointMsgByIndex.setActionNum(wp.waypointActions.size());
                                                DJIWaypointMission.uploadWayPointMsgByIndex.setActionRepeat(wp.actionRepeatTimes);
                                                ArrayList paramsList = new ArrayList();
                                                ArrayList actionList = new ArrayList();

                                                for(int i2 = 0; i2 < wp.waypointActions.size(); ++i2) {
                                                    // Each action type is matched to the message ACTION
                                                    // by numeric value. Its parameter is then clamped or
                                                    // wrapped according to the type and stored at the
                                                    // same position.
                                                    DataFlycUploadWayPointMsgByIndex.ACTION temp = DataFlycUploadWayPointMsgByIndex.ACTION.find(((DJIWaypoint.DJIWaypointAction)wp.waypointActions.get(i2)).mActionType.value());
                                                    actionList.add(temp);
                                                    int param = ((DJIWaypoint.DJIWaypointAction)wp.waypointActions.get(i2)).mActionParam;
                                                    // Gimbal yaw parameters are clamped to -90..30, so
                                                    // -120 becomes -90 and 45 becomes 30.
                                                    if(temp.value() == DataFlycUploadWayPointMsgByIndex.ACTION.WP_ACTION_GIMBAL_YAW.value()) {
                                                        if(param < -90) {
                                                            param = -90;
                                                        }

                                                        if(param > 30) {
                                                            param = 30;
                                                        }
                                                    }

                                                    if(temp.value() == DataFlycUploadWayPointMsgByIndex.ACTION.WP_ACTION_CRAFT_YAW.value()) {
                                                        // Java's % keeps the sign of the dividend, so a
                                                        // negative param stays negative. Example: -400
                                                        // becomes -40. Values above 180 have 360 subtracted
                                                        // and values below -180 have 360 added, so 270
                                                        // becomes -90.
                                                        param %= 360;
                                                        // An exact 180 is left alone, because only values
                                                        // above 180 are shifted. So 540 wraps to 180, and
                                                        // -540 wraps to -180.
                                                        if(param > 180) {
                                                            param -= 360;
                                                        } else if(param < -180) {
                                                            param += 360;
                                                        }
                                                    }

                                                    // Stay parameters are clamped to 0..32767, so -5
                                                    // becomes 0 and 40000 becomes 32767.
                                                    if(temp.value() == DataFlycUploadWayPointMsgByIndex.ACTION.WP_ACTION_STAY.value()) {
                                                        if(param < 0) {
                                                            param = 0;
                                                        } else if(param > 32767) {
                                                            param = 32767;
                                                        }
                                                    }

                                                    paramsList.add(Integer.valueOf(param));
                                                }

                                                DJIWaypointMission.uploadWayPointMsgByIndex.setActionList(actionList);
                                                DJIWaypointMission.uploadWayPointMsgByIndex.setParamsList(paramsList);
                                            }

                                            // Heading is set for every waypoint, with or without
                                            // actions.
                                            DJIWaypointMission.uploadWayPointMsgByIndex.setTgtYaw(wp.heading);
                                            final int idx = i;
                                            DJIWaypointMission.uploadWayPointMsgByIndex.start(new DataCallBack() {
                                                public void onSuccess(Object model) {
                                                    // Result 0 is success, 219 asks for the same index
                                                    // again, and any other code fails the whole upload
                                                    // at once.
                                                    final int result = DJIWaypointMission.uploadWayPointMsgByIndex.getResult();
                                                    DJILogHelper.getInstance().LOGD("Upload", "upload t1,getResult=" + result + ",idx=" + idx + ",count=" + count, true, true);
                                                    if(result == 0) {

                                                        // Progress divides by the current list size. With 5
                                                        // waypoints, idx 1 gives 2 / 5 = 0.4.
                                                        progressHandler.onProgress(DJIProgressType.Upload, (float)(idx + 1) / (float)DJIWaypointMission.this.waypointsList.size());
                                                        // The last index clears inProcess, marks the mission
                                                        // ready to execute and reports success. The ack set
                                                        // below then lets the loop's final pass break.
                                                        if(idx == count - 1) {
                                                            DJIMissionManager.inProcess = false;
                                                            DJIMissionManager.getInstance().isMissionReadyToExecute=true;
                                                            CallbackDispatcher.postCompletion(callback, null);
                                                        }

                                                        // Success also clears the retry mark and count, so
                                                        // 219 counting starts over for the next index.
                                                        DJIMissionManager.uploadAck = true;
                                                        DJIMissionManager.reuploadMark = -1;
                                                        DJIMissionManager.reuploadCache = 0;
                                                    }

                                                    if(result != 0) {
                                                        DJIMissionManager.uploadAck = true;
                                                        // The first 219 at an index only sets the mark. Each
                                                        // later 219 at that index raises reuploadCache from
                                                        // 0, and the fourth in a row brings it to 3, which
                                                        // abandons the upload with that error. A 219 at an
                                                        // index other than the marked one leaves the mark
                                                        // and count unchanged.
                                                        if(result == 219) {
                                                            DJIMissionManager.needRepeat = true;
                                                            if(DJIMissionManager.reuploadMark == -1) {
                                                                DJIMissionManager.reuploadMark = idx;
                                                            } else if(DJIMissionManager.reuploadMark == idx) {
                                                                ++DJIMissionManager.reuploadCache;
                                                                if(DJIMissionManager.reuploadCache == 3) {
                                                                    DJIMissionManager.needReupload = true;
                                                                    DJIMissionManager.inProcess = false;
                                                                    DJILogHelper.getInstance().LOGD("DJIWaypointMission", "UPload wp failed result: " + DJIMissionManager.getDJIErrorByCode(result), true, true);
                                                                    // result is nonzero on this path, so this always
                                                                    // stores false.
                                                                    DJIMissionManager.getInstance().isMissionReadyToExecute=result==0;
                                                                    CallbackDispatcher.postCompletion(callback, DJIMissionManager.getDJIErrorByCode(result));
                                                                }
                                                            }
                                                        } else {
                                                            // Any other nonzero code clears inProcess, which
                                                            // stops the loop, and reports the mapped error.
                                                            DJIMissionManager.needReupload = true;
                                                            DJIMissionManager.inProcess = false;
                                                            DJILogHelper.getInstance().LOGD("DJIWaypointMission", "UPload wp msg by index failed result: " + result, true, true);
                                                            DJIMissionManager.getInstance().isMissionReadyToExecute=result==0;
                                                            CallbackDispatcher.postCompletion(callback, DJIMissionManager.getDJIErrorByCode(result));
                                                        }
                                                    }

                                                }

                                                // A transport failure of a waypoint message ends the
                                                // upload, because clearing inProcess ends the
                                                // sending loop.
                                                public void onFailure(CommandError ex) {
                                                    DJILogHelper.getInstance().LOGD("Upload", "upload t2,fail", true, true);
                                                    DJIMissionManager.needReupload = true;
                                                    DJIMissionManager.inProcess = false;
                                                    DJILogHelper.getInstance().LOGD("DJIWaypointMission", "Upload wp failed ccode: " + ex.name(), true, true);
                                                    CallbackDispatcher.postCompletion(callback, DJIError.getDJIError(ex));
                                                }
                                            });
                                        } else {
                                            // With no ack yet, undoing the increment keeps i in
                                            // place, so the same pass repeats.
                                            --i;
                                            DJILogHelper.getInstance().LOGD("Upload", "upload t3," + i, true, true);
                                        }
                                    }
                                    // This also runs when the loop ends normally, after the last
                                    // message's response has been handled.
                                    DJIMissionManager.inProcess = false;

                                }

                                // The header failed, so no waypoint was sent and the mission is
                                // marked not ready.
                                public void onFailure(CommandError ex) {
                                    DJIMissionManager.inProcess = false;
                                    DJILogHelper.getInstance().LOGD("DJIWaypointMission", "Upload wp mission msg failed ccode: " + ex.name(), true, true);
                                    DJIMissionManager.getInstance().isMissionReadyToExecute=false;
                                    CallbackDispatcher.postCompletion(callback, DJIError.getDJIError(ex));
                                }
                            });
                        }else if(DJIMissionManager.inProcess) {
                            CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.MISSION_RESULT_WAYPOINT_UPLOADING);
                        }else {
                            DJIMissionManager.inProcess = false;
                            CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.MISSION_RESULT_FAILED);
                        }

                    }
                } else if(callback != null) {
                    CallbackDispatcher.postCompletion(callback, error);
                }

            }
        });
    }

    /**
     * Its numeric values are what crosses to and from the header's finish action. find falls back
     * to NoAction for an unknown number, so find(9) returns NoAction.
     */
    public static enum DJIWaypointMissionFinishedAction {
        NoAction(0),
        GoHome(1),
        AutoLand(2),
        GoFirstWaypoint(3),
        ContinueUntilEnd(4);

        private int value;

        private DJIWaypointMissionFinishedAction(int value) {
            this.value = 0;
            this.value = value;
        }

        /**
         * Linear search over values(), where the first match wins and NoAction is the fallback.
         */
        public static DJIWaypointMissionFinishedAction find(int value) {
            DJIWaypointMissionFinishedAction action = NoAction;

            for(int i = 0; i < values().length; ++i) {
                if(values()[i]._equals(value)) {
                    action = values()[i];
                    break;
                }
            }

            return action;
        }

        public boolean _equals(int value) {
            return this.value == value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * Mapped to and from the header's trace mode by value; an unknown number gives Normal.
     */
    public static enum DJIWaypointMissionFlightPathMode {
        Normal(0),
        Curved(1);

        private int value;

        private DJIWaypointMissionFlightPathMode(int value) {
            this.value = 0;
            this.value = value;
        }

        public static DJIWaypointMissionFlightPathMode find(int value) {
            DJIWaypointMissionFlightPathMode mode = Normal;

            for(int i = 0; i < values().length; ++i) {
                if(values()[i]._equals(value)) {
                    mode = values()[i];
                    break;
                }
            }

            return mode;
        }

        public boolean _equals(int value) {
            return this.value == value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * Mapped to the header's go-to-first flag by value. Download passes the raw flag to find, and
     * an unknown number gives Safely.
     */
    public static enum DJIWaypointMissionGotoWaypointMode {
        Safely(0),
        PointToPoint(1);

        private int value;

        private DJIWaypointMissionGotoWaypointMode(int value) {
            this.value = 0;
            this.value = value;
        }

        public static DJIWaypointMissionGotoWaypointMode find(int value) {
            DJIWaypointMissionGotoWaypointMode mode = Safely;

            for(int i = 0; i < values().length; ++i) {
                if(values()[i]._equals(value)) {
                    mode = values()[i];
                    break;
                }
            }

            return mode;
        }

        public boolean _equals(int value) {
            return this.value == value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * Mapped to and from the header's yaw mode by value; an unknown number gives Auto.
     */
    public static enum DJIWaypointMissionHeadingMode {
        Auto(0),
        UsingInitialDirection(1),
        ControlByRemoteController(2),
        UsingWaypointHeading(3),
        TowardPointOfInterest(4);

        private int value;

        private DJIWaypointMissionHeadingMode(int value) {
            this.value = 0;
            this.value = value;
        }

        public static DJIWaypointMissionHeadingMode find(int value) {
            DJIWaypointMissionHeadingMode mode = Auto;

            for(int i = 0; i < values().length; ++i) {
                if(values()[i]._equals(value)) {
                    mode = values()[i];
                    break;
                }
            }

            return mode;
        }

        public boolean _equals(int value) {
            return this.value == value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * Value 7 has no constant, so find(7), like any other unknown number, yields Initializing.
     */
    public static enum DJIWaypointMissionExecuteState {
        Initializing(0),
        Moving(1),
        CurveModeMoving(2),
        CurveModeTurning(3),
        BeginAction(4),
        DoingAction(5),
        FinishedAction(6),
        ReturnToFirstWaypoint(8);

        private int value;

        private DJIWaypointMissionExecuteState(int value) {
            this.value = 0;
            this.value = value;
        }

        public static DJIWaypointMissionExecuteState find(int value) {
            DJIWaypointMissionExecuteState state = Initializing;

            for(int i = 0; i < values().length; ++i) {
                if(values()[i]._equals(value)) {
                    state = values()[i];
                    break;
                }
            }

            return state;
        }

        public boolean _equals(int value) {
            return this.value == value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * A progress snapshot for a running waypoint mission: the target index, whether it was
     * reached, and the execution state, plus the error kept by DJIMissionProgressStatus. The
     * setters are package-private, so only code in this package can change a status after it is
     * built.
     */
    public static class DJIWaypointMissionStatus extends DJIMissionProgressStatus {
        private DJIWaypointMission.DJIWaypointMissionExecuteState mExecState;
        private int mTargetWaypointIndex;
        private boolean isWaypointReached;

        /**
         * Leaves the state null, the index 0 and the reached flag false.
         */
        public DJIWaypointMissionStatus() {
        }

        /**
         * The error is passed to DJIMissionProgressStatus, and the other three values are stored
         * here.
         */
        public DJIWaypointMissionStatus(int targetWaypointIndex, boolean isWaypointReached, DJIWaypointMission.DJIWaypointMissionExecuteState execState, DJIError error) {
            super(error);
            this.mTargetWaypointIndex = targetWaypointIndex;
            this.isWaypointReached = isWaypointReached;
            this.mExecState = execState;
        }

        public DJIWaypointMission.DJIWaypointMissionExecuteState getExecState() {
            return this.mExecState;
        }

        public int getTargetWaypointIndex() {
            return this.mTargetWaypointIndex;
        }

        public boolean isWaypointReached() {
            return this.isWaypointReached;
        }

        void setExecState(DJIWaypointMission.DJIWaypointMissionExecuteState execState) {
            this.mExecState = execState;
        }

        void setTargetWaypointIndex(int targetWaypointIndex) {
            this.mTargetWaypointIndex = targetWaypointIndex;
        }

        void setWaypointReached(boolean waypointReached) {
            this.isWaypointReached = waypointReached;
        }
    }
}
