/*
 * Follow-me mission that drives the flight controller through singleton command objects. Each
 * command is started asynchronously, and its outcome is posted through CallbackDispatcher. Upload
 * only enables mission execution and marks the manager ready. Start sends the stored target
 * position, altitude and heading, pause and resume send switch commands, and stop sends a cancel.
 * A confirmed stop switches mission execution off again, undoing what upload enabled. The static
 * updateFollowMeCoordinate methods send a new target position on their own. Coordinates come in as
 * degrees and go out as radians, and altitude is sent as a short in tenths.
 */
package dji.sdk.MissionManager;

import dji.internal.callback.CallbackDispatcher;
import dji.log.DJILogHelper;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataFlycCancelFollowMeMission;
import dji.midware.data.model.P3.DataFlycFollowMeMissionSwitch;
import dji.midware.data.model.P3.DataFlycSendGpsInfo;
import dji.midware.data.model.P3.DataFlycStartFollowMeWithInfo;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIMissionManagerError;

public class DJIFollowMeMission
        extends DJIMission {
    /**
     * Sent on start as the yaw mode, by passing its int value to YAWMODE.find.
     */
    public DJIFollowMeHeading heading = DJIFollowMeHeading.TowardFollowPosition;
    /**
     * 181 lies outside any valid latitude or longitude. These defaults remain only when the
     * package-private constructor is used and the fields are not assigned later.
     */
    public double followmeLatitude = 181.0D;
    public double followmeLongitude = 181.0D;
    /**
     * Multiplied by 10 and cast to short when sent, so 12.34 becomes 123. Values above 3276.7 do
     * not fit a short and wrap around.
     */
    public float followmeAltitude;

    /**
     * Package-private, so only code in this package can create a mission without coordinates.
     */
    DJIFollowMeMission() {
        super(DJIMission.DJIMissionType.Followme);
    }

    /**
     * Altitude defaults to 0 for this constructor.
     */
    public DJIFollowMeMission(double latitude, double longitude) {
        this(latitude, longitude, 0.0F);
    }

    public DJIFollowMeMission(double followmeLatitude, double followmeLongitude, float followmeAltitude) {
        this();
        this.followmeLatitude = followmeLatitude;
        this.followmeLongitude = followmeLongitude;
        this.followmeAltitude = followmeAltitude;
    }

    private static double Degree(double angle) {
        return 180.0D * angle / 3.141592653589793D;
    }

    /**
     * Converts degrees to radians, for example 90 gives about 1.5708. Every latitude and longitude
     * sent by this class goes through it.
     */
    private static double Radian(double angle) {
        return 3.141592653589793D * angle / 180.0D;
    }

    /**
     * Fills the shared DataFlycSendGpsInfo singleton and sends it. On failure, the error comes
     * from the command's result code rather than from the CommandError passed in.
     */
    public static void updateFollowMeCoordinate(double latitude, double longitude, float altitude, final DJIBaseComponent.DJICompletionCallback callback) {
        final DataFlycSendGpsInfo gpsInfo = DataFlycSendGpsInfo.getInstance();
        gpsInfo.setLatitude(Radian(latitude));
        gpsInfo.setLongitude(Radian(longitude));
        gpsInfo.setAltitude((short) (int) (10.0F * altitude));
        gpsInfo.start(new CommandCallback() {
            @Override
            public void onFailure(CommandError error) {
                CallbackDispatcher.postCompletion(callback, DJIMissionManager.getDJIErrorByCode(gpsInfo.getResult()));
            }

            @Override
            public void onSuccess(Object data) {
                CallbackDispatcher.postCompletion(callback, null);
            }
        });
    }

    /**
     * Same as the overload above, but it leaves the singleton's altitude untouched, so whatever
     * altitude was set last is sent again.
     */
    public static void updateFollowMeCoordinate(double latitude, double longitude, final DJIBaseComponent.DJICompletionCallback callback) {
        final DataFlycSendGpsInfo gpsInfo = DataFlycSendGpsInfo.getInstance();
        gpsInfo.setLatitude(Radian(latitude));
        gpsInfo.setLongitude(Radian(longitude));
        gpsInfo.start(new CommandCallback() {
            @Override
            public void onFailure(CommandError error) {
                CallbackDispatcher.postCompletion(callback, DJIMissionManager.getDJIErrorByCode(gpsInfo.getResult()));
            }

            @Override
            public void onSuccess(Object data) {
                CallbackDispatcher.postCompletion(callback, null);
            }
        });
    }

    /**
     * Empty body, so the callback is never invoked and the handler never gets progress.
     */
    @Override
    void downloadMission(DJIMissionProgressHandler handler, DJIBaseComponent.DJICompletionCallbackWith<DJIMission> callback) {
    }

    /**
     * Sends PAUSE. A transport failure reports MISSION_RESULT_FAILED, while a reply with a
     * non-zero result code is mapped through getDJIErrorByCode. A null callback is skipped in both
     * cases.
     */
    @Override
    void pauseMissionExecution(final DJIBaseComponent.DJICompletionCallback callback) {
        DataFlycFollowMeMissionSwitch.getInstance().missionSwitch(DataFlycFollowMeMissionSwitch.FOLLOWMEMISSIONSWITCH.PAUSE).start(new CommandCallback() {
            @Override
            public void onFailure(CommandError error) {
                if (callback != null) {
                    CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.MISSION_RESULT_FAILED);
                }
            }

            @Override
            public void onSuccess(Object data) {
                int result = DataFlycFollowMeMissionSwitch.getInstance().getResult();
                if (result == 0) {
                    if (callback != null) {
                        CallbackDispatcher.postCompletion(callback, null);
                    }
                } else {
                    if (callback != null) {
                        CallbackDispatcher.postCompletion(callback, DJIMissionManager.getDJIErrorByCode(result));
                    }
                }
            }
        });
    }

    /**
     * Same as pause but with RESUME, and it has the same error mapping and null handling.
     */
    @Override
    void resumeMissionExecution(final DJIBaseComponent.DJICompletionCallback callback) {
        DataFlycFollowMeMissionSwitch.getInstance().missionSwitch(DataFlycFollowMeMissionSwitch.FOLLOWMEMISSIONSWITCH.RESUME).start(new CommandCallback() {
            @Override
            public void onFailure(CommandError error) {
                if (callback != null) {
                    CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.MISSION_RESULT_FAILED);
                }
            }

            @Override
            public void onSuccess(Object data) {
                int result = DataFlycFollowMeMissionSwitch.getInstance().getResult();
                if (result == 0) {
                    if (callback != null) {
                        CallbackDispatcher.postCompletion(callback, null);
                    }
                } else {
                    if (callback != null) {
                        CallbackDispatcher.postCompletion(callback, DJIMissionManager.getDJIErrorByCode(result));
                    }
                }
            }
        });
    }

    /**
     * Builds the start command from this mission's fields and always looks up follow mode 0.
     * Unlike pause and resume, it posts to the callback without a null check.
     */
    @Override
    void startMissionExecution(final DJIBaseComponent.DJICompletionCallback callback) {
        DataFlycStartFollowMeWithInfo startInfo = DataFlycStartFollowMeWithInfo.getInstance();
        startInfo.setUserLatitude(Radian(this.followmeLatitude));
        startInfo.setUserLongitude(Radian(this.followmeLongitude));
        startInfo.setAltitude((short) (int) (this.followmeAltitude * 10.0F));
        startInfo.setFollowMode(DataFlycStartFollowMeWithInfo.FOLLOWMODE.find(0));
        startInfo.setYawMode(DataFlycStartFollowMeWithInfo.YAWMODE.find(this.heading.value()));
        startInfo.start(new CommandCallback() {
            @Override
            public void onFailure(CommandError error) {
                CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.MISSION_RESULT_FAILED);
            }

            @Override
            public void onSuccess(Object data) {
                // The result is read back from the singleton, because the success payload carries
                // no status. Zero means the aircraft accepted the start.
                int result = DataFlycStartFollowMeWithInfo.getInstance().getResult();
                if (result == 0) {
                    CallbackDispatcher.postCompletion(callback, null);
                } else {
                    CallbackDispatcher.postCompletion(callback, DJIMissionManager.getDJIErrorByCode(result));
                }
            }
        });
    }

    @Override
    void stopMissionExecution(final DJIBaseComponent.DJICompletionCallback callback) {
        // Logged before the cancel command is sent, so the log shows every stop attempt whatever
        // the outcome.
        DJILogHelper.getInstance().LOGD("", "Followme stop", true, true);
        DataFlycCancelFollowMeMission.getInstance().start(new CommandCallback() {
            @Override
            public void onFailure(CommandError error) {
                DJILogHelper.getInstance().LOGD("", "Followme stop success...", true, true);
                if (callback != null) {
                    CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.MISSION_RESULT_FAILED);
                }
            }

            @Override
            public void onSuccess(Object data) {
                DJILogHelper.getInstance().LOGD("", "Followme stop success...", true, true);
                // A delivered reply can still carry a non-zero result code. Only zero counts as a
                // successful cancel.
                int result = DataFlycCancelFollowMeMission.getInstance().getResult();
                if (result == 0) {
                    if (callback != null) {
                        CallbackDispatcher.postCompletion(callback, null);
                    }
                    // After a confirmed cancel, execution is switched off with a callback that
                    // ignores the outcome. This happens whether or not the caller gave a callback.
                    DJIMissionManager.setMissionExecutionEnable(false, new DJIBaseComponent.DJICompletionCallback() {
                        @Override
                        public void onResult(DJIError error) {
                        }
                    });
                } else {
                    if (callback != null) {
                        CallbackDispatcher.postCompletion(callback, DJIMissionManager.getDJIErrorByCode(result));
                    }
                }
            }
        });
    }

    /**
     * Nothing about the position is sent here. Upload only asks for mission execution to be
     * enabled, and the stored coordinates are first sent by startMissionExecution.
     */
    @Override
    void uploadMission(final DJIMission.DJIMissionProgressHandler handler, final DJIBaseComponent.DJICompletionCallback callback) {
        DJIMissionManager.setMissionExecutionEnable(true, new DJIBaseComponent.DJICompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error == null) {
                    // The ready flag on the manager follows the result of the enable request, true
                    // on success and false on failure.
                    DJIMissionManager.getInstance().isMissionReadyToExecute = true;
                    // Progress is reported once, straight at 1.0, before the completion is posted.
                    handler.onProgress(DJIMission.DJIProgressType.Upload, 1.0F);
                    CallbackDispatcher.postCompletion(callback, null);
                } else {
                    DJIMissionManager.getInstance().isMissionReadyToExecute = false;
                    if (callback != null) {
                        CallbackDispatcher.postCompletion(callback, error);
                    }
                }
            }
        });
    }

    public static enum DJIFollowMeHeading {
        TowardFollowPosition(0), ControlledByRemoteController(1);

        private int value;

        private DJIFollowMeHeading(int value) {
            this.value = value;
        }

        /**
         * Codes that do not match fall back to TowardFollowPosition, so for example 5 gives
         * TowardFollowPosition.
         */
        public static DJIFollowMeHeading find(int value) {
            DJIFollowMeHeading heading = TowardFollowPosition;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(value)) {
                    heading = values()[i];
                    break;
                }
            }
            return heading;
        }

        public boolean _equals(int value) {
            return this.value == value;
        }

        public int value() {
            return this.value;
        }
    }

    public static enum DJIFollowMeMissionExecutionState {
        Initializing(0), Moving(1), Waiting(2);

        private int value;

        private DJIFollowMeMissionExecutionState(int value) {
            this.value = value;
        }

        /**
         * Codes that do not match fall back to Waiting, since there is no separate unknown state,
         * so for example -1 gives Waiting.
         */
        public static DJIFollowMeMissionExecutionState find(int value) {
            DJIFollowMeMissionExecutionState state = Waiting;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(value)) {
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
     * Progress snapshot for a follow-me mission. The no-argument constructor leaves the state null
     * and the distance 0, and the package-private setters let code in this package fill them in
     * later.
     */
    public static class DJIFollowMeMissionStatus
            extends DJIMission.DJIMissionProgressStatus {
        private DJIFollowMeMission.DJIFollowMeMissionExecutionState mExecState;
        private float mDistance;

        public DJIFollowMeMissionStatus() {
        }

        public DJIFollowMeMissionStatus(DJIFollowMeMission.DJIFollowMeMissionExecutionState execState, float distance, DJIError error) {
            super(error);
            this.mExecState = execState;
            this.mDistance = distance;
        }

        public DJIFollowMeMission.DJIFollowMeMissionExecutionState getExecutionState() {
            return this.mExecState;
        }

        /**
         * Returns the value from the constructor or from the last setDistance call, unchanged.
         */
        public float getHorizontalDistance() {
            return this.mDistance;
        }

        void setDistance(float distance) {
            this.mDistance = distance;
        }

        void setExecState(DJIFollowMeMission.DJIFollowMeMissionExecutionState execState) {
            this.mExecState = execState;
        }
    }
}
