/*
 * Runs a panorama shot on a camera product that is not a DJIAircraft, and finds the resulting
 * media file. uploadMission prepares the camera on a worker thread: photo mode, the APP_FULLVIEW
 * photo type, then the panorama mode, each step awaited on a CountDownLatch. Its result goes to
 * the stored upload callback and sets DJIMissionManager's isMissionReadyToExecute.
 * startMissionExecution then sends the shot command. EventBus pushes update the taken, saved and
 * total counts and the file index, and the finish callback fires once the saved count reaches the
 * total. Command callbacks write the shared error fields, which the waiting thread reads after the
 * latch releases.
 */
package dji.sdk.MissionManager;

import de.greenrobot.event.EventBus;

import dji.internal.callback.CallbackDispatcher;
import dji.log.DJILogHelper;
import dji.logic.album.model.DJIAlbumFileInfo;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.DataCameraGetPushCurPanoFileName;
import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraPhotoTypes;
import dji.midware.data.model.P3.DataCameraSetMode;
import dji.midware.data.model.P3.DataCameraSetPanoMode;
import dji.midware.data.model.P3.DataCameraSetPhotoType;
import dji.midware.data.model.P3.DataCameraShotControl;
import dji.sdk.Camera.DJICamera;
import dji.sdk.Camera.DJICameraSettingsDef;
import dji.sdk.Camera.DJIMedia;
import dji.sdk.Camera.DJIMediaManager;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJICameraError;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIMissionManagerError;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Instances must be released with destroy, because the constructor registers them with the default
 * EventBus.
 */
public class DJIPanoramaMission extends DJIMission {

    private static final String TAG = "DJIPanoramaMission";
    /**
     * Count of saved shots, copied from each panorama file-name push.
     */
    private int mCurSavedNumber;
    private int mLastSavedNum = 0;
    /**
     * Expected number of shots, copied from each panorama file-name push; 0 until the first push
     * arrives.
     */
    private int mTotalNumber;
    /**
     * Count of taken shots, changed only in the first branch of the file-name push handler.
     */
    private int mCurTakenNumber;
    /**
     * Its numeric value is passed to PanoMode.find when uploading, so it chooses the camera's
     * panorama mode.
     */
    public DJIPanoramaMode mPanoramaMode;
    /**
     * Stored by uploadMission. Every upload outcome, success or failure, is posted to it through
     * execExecCallback.
     */
    private DJIBaseComponent.DJICompletionCallback mExecCallback;
    /**
     * Camera mode read at the start of getPanoramaMediaFile and set back at its end. It defaults
     * to ShootPhoto until a read succeeds.
     */
    DJICameraSettingsDef.CameraMode mCameraModeBeforeFetchMedia;
    /**
     * Snapshot of the camera photo type. It is taken from the shot-params singleton at start or
     * upload, and overwritten by each shot-params push.
     */
    DataCameraPhotoTypes.PhotoType mPhotoType;
    DataCameraGetMode.MODE mCurCameraMode;
    /**
     * Null means success. Command callbacks on other threads write these fields, and the worker
     * thread reads them after the matching latch is released or its wait times out.
     */
    DJIError mStartError, mGetMediaError;
    ArrayList<DJIAlbumFileInfo> mFileInfos;
    /**
     * Index of the last panorama file reported by a push; -1 until then. getPanoramaMediaFile
     * compares it with media ids.
     */
    int mIndex;
    /**
     * A new latch is created before each awaited command, and that command's callbacks count down
     * whichever latch the field holds when they run.
     */
    CountDownLatch mStartMissionCDL = null;
    CountDownLatch mGetMediaCDL = null;

    /**
     * Public read-only view of the shot, saved and total counts. The setters are package-private,
     * and the total stays at Java's default of 0 until it is set.
     */
    public static class DJIPanoramaMissionStatus extends DJIMissionProgressStatus {
        private int mCurSavedNumber;
        private int mCurTakenNumber;
        private int mTotalNumber;

        public DJIPanoramaMissionStatus() {
            this.mCurTakenNumber = 0;
            this.mCurSavedNumber = 0;
        }

        public int getCurrentShotNumber() {
            return mCurTakenNumber;
        }

        void setCurTakenNumber(int curTakenNumber) {
            this.mCurTakenNumber = curTakenNumber;
        }

        public int getCurrentSavedNumber() {
            return mCurSavedNumber;
        }

        void setCurSavedNumber(int curSavedNumber) {
            this.mCurSavedNumber = curSavedNumber;
        }

        public int getTotalNumber() {
            return mTotalNumber;
        }

        void setTotalNumber(int totalNumber) {
            this.mTotalNumber = totalNumber;
        }
    }

    /**
     * Each constant carries the integer that upload passes to the camera panorama mode lookup.
     */
    public enum DJIPanoramaMode {
        FullCircle(1),
        HalfCircle(3),
        Unknown(255);

        int value;

        private DJIPanoramaMode(int value) {
            this.value = value;
        }

        /**
         * Linear scan over values(). An integer with no match, such as 2, yields Unknown instead
         * of null.
         */
        public static DJIPanoramaMode find(int value) {
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(value)) {
                    return values()[i];
                }
            }
            return Unknown;
        }

        public boolean _equals(int value) {
            return this.value == value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * Registration makes this object receive camera pushes on EventBus background threads. mIndex
     * starts at -1, so no media id matches before the first file-name push.
     */
    public DJIPanoramaMission(DJIPanoramaMode panoramaMode) {
        super(DJIMissionType.Panorama);
        this.mIndex = -1;
        this.mCameraModeBeforeFetchMedia = DJICameraSettingsDef.CameraMode.ShootPhoto;
        this.mPanoramaMode = panoramaMode;
        this.mFileInfos = new ArrayList();
        EventBus.getDefault().register(this);
    }

    /**
     * The finish branch is checked only when the taken count did not change. Example: with taken 3
     * and total 8, a push reporting taken 4 just updates taken. Later, with taken 8, a push with
     * taken 8, saved 8 and total 8 calls execFinishCallback(null). While the total is 0, neither
     * branch fires.
     */
    public void onEventBackgroundThread(DataCameraGetPushCurPanoFileName event) {
        this.mCurSavedNumber = event.getCurSavedNumber();
        this.mTotalNumber = event.getTotalNumber();
        this.mIndex = (int) event.getIndex();
        if (this.mCurTakenNumber <= this.mTotalNumber && this.mTotalNumber != 0 && this.mCurTakenNumber != event.getCurTakenNumber()) {
            this.mCurTakenNumber = event.getCurTakenNumber();
        } else if (this.mCurSavedNumber == this.mTotalNumber && this.mCurSavedNumber != 0) {
            execFinishCallback(null);
        }
        this.mLastSavedNum = this.mCurSavedNumber;
    }

    /**
     * Keeps mPhotoType current between calls, although upload reloads it from the singleton before
     * it checks.
     */
    public void onEventBackgroundThread(DataCameraGetPushShotParams shotParams) {
        this.mPhotoType = shotParams.getPhotoType();
    }

    public void onEventBackgroundThread(DataCameraGetPushStateInfo pushInfo) {
    }

    /**
     * Without this call EventBus keeps a reference to this object and keeps delivering pushes to
     * it.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    void startMissionExecution(DJIBaseComponent.DJICompletionCallback callback) {
        startPanoramaMission(callback);
    }

    /**
     * Sends a Photo shot-control command with photo type 0 and params (0, 1). The command's
     * success or failure is posted to the callback when one is given; a null callback is allowed.
     */
    void stopMissionExecution(final DJIBaseComponent.DJICompletionCallback callback) {
        DataCameraShotControl stopPanorama = new DataCameraShotControl();
        stopPanorama.setCategory("Photo");
        stopPanorama.setPhotoType(0);
        stopPanorama.setParams(0, 1);
        stopPanorama.start(new CommandCallback() {
            public void onSuccess(Object model) {
                if (callback != null) {
                    CallbackDispatcher.postCompletion(callback, null);
                }
            }

            public void onFailure(CommandError error) {
                if (callback != null) {
                    CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.getDJIError(error));
                }
            }
        });
    }

    /**
     * Pausing always reports COMMON_UNSUPPORTED, matching isPausable returning false.
     */
    void pauseMissionExecution(DJIBaseComponent.DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.COMMON_UNSUPPORTED);
        }
    }

    void resumeMissionExecution(DJIBaseComponent.DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.COMMON_UNSUPPORTED);
        }
    }

    public boolean isPausable() {
        return false;
    }

    /**
     * Rejects the request with COMMON_DISCONNECTED when there is no product, and with
     * COMMON_UNSUPPORTED for a DJIAircraft. Otherwise it sends a Photo shot-control command with
     * the APP_FULLVIEW photo type from a new thread, and the callback receives null on success or
     * the mapped error.
     */
    void startPanoramaMission(final DJIBaseComponent.DJICompletionCallback callback) {
        if (DJISDKManager.getInstance().getDJIProduct() == null) {
            CallbackDispatcher.postCompletion(callback, DJIError.COMMON_DISCONNECTED);
        } else if (DJISDKManager.getInstance().getDJIProduct() instanceof DJIAircraft) {
            CallbackDispatcher.postCompletion(callback, DJIError.COMMON_UNSUPPORTED);
        } else {
            this.mCurCameraMode = DataCameraGetPushStateInfo.getInstance().getMode();
            this.mPhotoType = DataCameraGetPushShotParams.getInstance().getPhotoType();
            // mStartError is cleared so a later upload does not see an error left from an earlier
            // run. The upload path clears it as well.
            this.mStartError = null;
            new Thread(new Runnable() {
                public void run() {
                    DataCameraShotControl stopPanorama = new DataCameraShotControl();
                    stopPanorama.setCategory("Photo");
                    stopPanorama.setPhotoType(DataCameraPhotoTypes.PhotoType.APP_FULLVIEW.value());
                    stopPanorama.setParams(0, 1);
                    stopPanorama.start(new CommandCallback() {
                        public void onSuccess(Object model) {
                            CallbackDispatcher.postCompletion(callback, null);
                        }

                        public void onFailure(CommandError error) {
                            CallbackDispatcher.postCompletion(callback, DJIMissionManagerError.getDJIError(error));
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * A null latch is skipped entirely. A positive timeout bounds the wait in milliseconds, and 0
     * or less waits without limit. The sleep runs even when the wait timed out. The await result
     * is ignored and interruption is only printed, so callers cannot tell a timeout from a
     * completed callback and go by the error field alone.
     */
    final void cdlAwait(CountDownLatch cdl, int timeout, int sleepInterval) {
        if (cdl != null) {
            try {
                if (timeout > 0) {
                    cdl.await((long) timeout, TimeUnit.MILLISECONDS);
                } else {
                    cdl.await();
                }
                Thread.sleep((long) sleepInterval);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Does no null check, so callers create the latch before issuing the command whose callback
     * counts it down.
     */
    final void cdlCountDown(CountDownLatch cdl) {
        cdl.countDown();
    }

    /**
     * Downloading an existing panorama mission is not supported, so the callback always receives
     * COMMON_UNSUPPORTED as a failure.
     */
    void downloadMission(DJIMissionProgressHandler handler, DJIBaseComponent.DJICompletionCallbackWith<DJIMission> callback) {
        DJIBaseComponent.DJICompletionCallbackWith djiCompletionCallbackWith = callback;
        CallbackDispatcher.postWithFailure(djiCompletionCallbackWith, DJIError.COMMON_UNSUPPORTED);
    }

    /**
     * The callback must be stored before uploading starts, because every outcome of the upload is
     * delivered through execExecCallback.
     */
    void uploadMission(DJIMissionProgressHandler handler, DJIBaseComponent.DJICompletionCallback callback) {
        this.mExecCallback = callback;
        uploadPanoramaMission(handler);
    }

    void execExecCallback(DJIError error) {
        CallbackDispatcher.postCompletion(this.mExecCallback, error);
    }

    /**
     * Camera setup runs on a new thread in three steps: photo mode (waits up to 2000 ms), photo
     * type (up to 1000 ms), then panorama mode (up to 1000 ms plus a 1000 ms pause). The first
     * step that records an error sets readiness to false and reports that error. The first two
     * steps are skipped when the snapshot shows the camera already set up for them.
     */
    void uploadPanoramaMission(final DJIMissionProgressHandler handler) {
        if (DJISDKManager.getInstance().getDJIProduct() == null) {
            DJIMissionManager.getInstance().isMissionReadyToExecute = false;
            execExecCallback(DJIMissionManagerError.COMMON_DISCONNECTED);
        } else if (DJISDKManager.getInstance().getDJIProduct() instanceof DJIAircraft) {
            DJIMissionManager.getInstance().isMissionReadyToExecute = false;
            execExecCallback(DJIMissionManagerError.COMMON_UNSUPPORTED);
        } else {
            this.mCurCameraMode = DataCameraGetPushStateInfo.getInstance().getMode();
            this.mPhotoType = DataCameraGetPushShotParams.getInstance().getPhotoType();
            this.mStartError = null;
            new Thread(new Runnable() {
                public void run() {
                    // Compares against the mode snapshot taken just before the thread started, not
                    // a fresh read.
                    if (DJIPanoramaMission.this.mCurCameraMode != DataCameraGetMode.MODE.TAKEPHOTO) {
                        DJIPanoramaMission.this.mStartMissionCDL = new CountDownLatch(1);
                        DataCameraSetMode.getInstance().setMode(DataCameraGetMode.MODE.TAKEPHOTO).start(new CommandCallback() {
                            public void onSuccess(Object model) {
                                DJIPanoramaMission.this.cdlCountDown(DJIPanoramaMission.this.mStartMissionCDL);
                            }

                            public void onFailure(CommandError error) {
                                DJIPanoramaMission.this.mStartError = DJIError.getDJIError(error);
                                DJIPanoramaMission.this.cdlCountDown(DJIPanoramaMission.this.mStartMissionCDL);
                            }
                        });
                        DJIPanoramaMission.this.cdlAwait(DJIPanoramaMission.this.mStartMissionCDL, 2000, 0);
                        if (DJIPanoramaMission.this.mStartError != null) {
                            DJIMissionManager.getInstance().isMissionReadyToExecute = false;
                            DJIPanoramaMission.this.execExecCallback(DJIPanoramaMission.this.mStartError);
                            return;
                        }
                    }
                    // APP_FULLVIEW is the same photo type that startPanoramaMission sends with its
                    // shot command.
                    if (DJIPanoramaMission.this.mPhotoType != DataCameraPhotoTypes.PhotoType.APP_FULLVIEW) {
                        DJIPanoramaMission.this.mStartMissionCDL = new CountDownLatch(1);
                        DataCameraSetPhotoType.getInstance().setPhotoType(DataCameraPhotoTypes.PhotoType.APP_FULLVIEW).start(new CommandCallback() {
                            public void onSuccess(Object model) {
                                DJIPanoramaMission.this.cdlCountDown(DJIPanoramaMission.this.mStartMissionCDL);
                            }

                            public void onFailure(CommandError error) {
                                DJIPanoramaMission.this.mStartError = DJIError.getDJIError(error);
                                DJIPanoramaMission.this.cdlCountDown(DJIPanoramaMission.this.mStartMissionCDL);
                            }
                        });
                        DJIPanoramaMission.this.cdlAwait(DJIPanoramaMission.this.mStartMissionCDL, 1000, 0);
                        if (DJIPanoramaMission.this.mStartError != null) {
                            DJIMissionManager.getInstance().isMissionReadyToExecute = false;
                            DJIPanoramaMission.this.execExecCallback(DJIPanoramaMission.this.mStartError);
                            return;
                        }
                    }
                    DJIPanoramaMission.this.mStartMissionCDL = new CountDownLatch(1);
                    // Example: HalfCircle passes 3 to PanoMode.find. The latch is created before
                    // the command so its callback cannot count down a stale latch.
                    DataCameraSetPanoMode.getInstance().setPanoMode(DataCameraGetPushShotParams.PanoMode.find(DJIPanoramaMission.this.mPanoramaMode.value)).start(new CommandCallback() {
                        public void onSuccess(Object model) {
                            DJILogHelper.getInstance().LOGD(DJIPanoramaMission.TAG, "set pano mode " + DJIPanoramaMission.this.mPanoramaMode.name() + " Succcess!!!!!", true, true);
                            DJIPanoramaMission.this.cdlCountDown(DJIPanoramaMission.this.mStartMissionCDL);
                        }

                        public void onFailure(CommandError error) {
                            DJIPanoramaMission.this.mStartError = DJIError.getDJIError(error);
                            DJILogHelper.getInstance().LOGD(DJIPanoramaMission.TAG, "set pano mode failed: " + DJIPanoramaMission.this.mStartError.getDescription(), true, true);
                            DJIPanoramaMission.this.cdlCountDown(DJIPanoramaMission.this.mStartMissionCDL);
                        }
                    });
                    // Waits up to 1000 ms for the panorama mode result, then sleeps a fixed 1000
                    // ms before checking the gimbal.
                    DJIPanoramaMission.this.cdlAwait(DJIPanoramaMission.this.mStartMissionCDL, 1000, 1000);
                    if (DJIPanoramaMission.this.mStartError == null) {
                        // wait until the gimbal is idle
                        while (DataCameraGetPushStateInfo.getInstance().getIsGimbalBusy()) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Upload progress is reported once, as 1.0, only on the success path.
                        CallbackDispatcher.post(new Runnable() {
                            public void run() {
                                handler.onProgress(DJIProgressType.Upload, 1.0f);
                            }
                        });
                        // mStartError is always null here, so readiness is set to true and the
                        // callback receives null.
                        DJIMissionManager.getInstance().isMissionReadyToExecute = DJIPanoramaMission.this.mStartError != null ? false : true;
                        DJIPanoramaMission.this.execExecCallback(DJIPanoramaMission.this.mStartError);
                        return;
                    }
                    // Reached only when setting the panorama mode recorded an error.
                    DJIMissionManager.getInstance().isMissionReadyToExecute = false;
                    DJIPanoramaMission.this.execExecCallback(DJIPanoramaMission.this.mStartError);
                }
            }).start();
        }
    }

    /**
     * Does nothing when the callback is null. On a worker thread it reads the camera mode,
     * switches to MediaDownload, fetches the media list, and posts the entry whose id equals
     * mIndex. It then restores the earlier mode without checking the result. The early returns on
     * error leave the camera mode as it was at that point. The product's camera is used without a
     * null check.
     */
    public void getPanoramaMediaFile(DJIBaseComponent.DJICompletionCallbackWith<DJIMedia> callback) {
        if (callback != null) {
            DJIBaseProduct product = DJISDKManager.getInstance().getDJIProduct();
            if (product == null) {
                CallbackDispatcher.postWithFailure(callback, DJICameraError.COMMON_DISCONNECTED);
                return;
            }
            final DJICamera camera = product.getCamera();
            final DJIMediaManager mediaManager = camera.getMediaManager();
            this.mGetMediaError = null;
            final DJIBaseComponent.DJICompletionCallbackWith<DJIMedia> djiCompletionCallbackWith = callback;
            new Thread(new Runnable() {
                public void run() {
                    // The latch is created on the worker thread just before the mode query that
                    // counts it down.
                    DJIPanoramaMission.this.mGetMediaCDL = new CountDownLatch(1);
                    camera.getCameraMode(new DJIBaseComponent.DJICompletionCallbackWith<DJICameraSettingsDef.CameraMode>() {
                        public void onSuccess(DJICameraSettingsDef.CameraMode mode) {
                            DJIPanoramaMission.this.mCameraModeBeforeFetchMedia = mode;
                            DJIPanoramaMission.this.cdlCountDown(DJIPanoramaMission.this.mGetMediaCDL);
                        }

                        public void onFailure(DJIError error) {
                            DJIPanoramaMission.this.mGetMediaError = error;
                            DJIPanoramaMission.this.cdlCountDown(DJIPanoramaMission.this.mGetMediaCDL);
                        }
                    });
                    DJIPanoramaMission.this.cdlAwait(DJIPanoramaMission.this.mGetMediaCDL, 1000, 0);
                    // String.valueOf is used to format the error in the log message.
                    if (DJIPanoramaMission.this.mGetMediaError != null) {
                        DJILogHelper.getInstance().LOGD(DJIPanoramaMission.TAG, "Get camera mode error: " + String.valueOf(DJIPanoramaMission.this.mGetMediaError), true, true);
                        CallbackDispatcher.postWithFailure(djiCompletionCallbackWith, DJIPanoramaMission.this.mGetMediaError);
                        return;
                    }
                    DJIPanoramaMission.this.mGetMediaCDL = new CountDownLatch(1);
                    // Fetching the media list needs the MediaDownload mode. After this call the
                    // thread waits up to 1000 ms, then sleeps another 1000 ms.
                    camera.setCameraMode(DJICameraSettingsDef.CameraMode.MediaDownload, new DJIBaseComponent.DJICompletionCallback() {
                        public void onResult(DJIError error) {
                            DJILogHelper.getInstance().LOGD(DJIPanoramaMission.TAG, "set mode: " + (error == null ? "success" : error.getDescription()), true, true);
                            DJIPanoramaMission.this.mGetMediaError = error;
                            DJIPanoramaMission.this.cdlCountDown(DJIPanoramaMission.this.mGetMediaCDL);
                        }
                    });
                    DJIPanoramaMission.this.cdlAwait(DJIPanoramaMission.this.mGetMediaCDL, 1000, 1000);
                    if (DJIPanoramaMission.this.mGetMediaError != null) {
                        DJILogHelper.getInstance().LOGD(DJIPanoramaMission.TAG, "Set camera mode error: " + DJIPanoramaMission.this.mGetMediaError.getDescription(), true, true);
                        CallbackDispatcher.postWithFailure(djiCompletionCallbackWith, DJIPanoramaMission.this.mGetMediaError);
                        return;
                    }
                    DJIPanoramaMission.this.mGetMediaCDL = new CountDownLatch(1);
                    mediaManager.fetchMediaList(new DJIMediaManager.CameraDownloadListener<ArrayList<DJIMedia>>() {
                        public void onStart() {
                        }

                        public void onRateUpdate(long total, long current, long persize) {
                        }

                        public void onProgress(long total, long current) {
                        }

                        public void onSuccess(ArrayList<DJIMedia> djiMedias) {
                            // A null or empty list posts a failure here but leaves mGetMediaError
                            // null, so after the wait the thread still restores the camera mode.
                            if (djiMedias == null || djiMedias.size() <= 0) {
                                CallbackDispatcher.postWithFailure(djiCompletionCallbackWith, DJICameraError.CAMERA_GET_REMOTE_MEDIA_FAILED);
                                DJIPanoramaMission.this.cdlCountDown(DJIPanoramaMission.this.mGetMediaCDL);
                                return;
                            }
                            // The list is searched from the end for the id matching the last
                            // pushed index. If nothing matches, including when mIndex is still -1,
                            // a failure is posted.
                            boolean found = false;
                            for (int i = djiMedias.size() - 1; i >= 0; i--) {
                                if (djiMedias.get(i).getId() == DJIPanoramaMission.this.mIndex) {
                                    ((DJIMedia) djiMedias.get(i)).durationSeconds = 0.0f;
                                    ((DJIMedia) djiMedias.get(i)).frameRate = 0;
                                    // Before it is posted, the matched entry has its duration and
                                    // frame rate set to 0. The loop stops at the first match
                                    // counted from the end of the list.
                                    CallbackDispatcher.postWithSuccess(djiCompletionCallbackWith, djiMedias.get(i));
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                CallbackDispatcher.postWithFailure(djiCompletionCallbackWith, DJICameraError.CAMERA_GET_REMOTE_MEDIA_FAILED);
                            }
                            DJIPanoramaMission.this.cdlCountDown(DJIPanoramaMission.this.mGetMediaCDL);
                        }

                        public void onFailure(DJIError error) {
                            DJIPanoramaMission.this.mGetMediaError = error;
                            DJIPanoramaMission.this.cdlCountDown(DJIPanoramaMission.this.mGetMediaCDL);
                        }
                    });
                    // A timeout of 0 waits without limit, so this thread blocks until the media
                    // manager calls onSuccess or onFailure.
                    DJIPanoramaMission.this.cdlAwait(DJIPanoramaMission.this.mGetMediaCDL, 0, 1000);
                    if (DJIPanoramaMission.this.mGetMediaError != null) {
                        DJILogHelper.getInstance().LOGD(DJIPanoramaMission.TAG, "Get media error: " + DJIPanoramaMission.this.mGetMediaError.getDescription(), true, true);
                        CallbackDispatcher.postWithFailure(djiCompletionCallbackWith, DJIPanoramaMission.this.mGetMediaError);
                        return;
                    }
                    // Restores the mode captured at the start, or ShootPhoto if none was captured.
                    // The result is ignored, so the caller has already received its media or
                    // failure regardless.
                    camera.setCameraMode(DJIPanoramaMission.this.mCameraModeBeforeFetchMedia, new DJIBaseComponent.DJICompletionCallback() {
                        public void onResult(DJIError error) {
                        }
                    });
                }
            }).start();
        }
    }
}
