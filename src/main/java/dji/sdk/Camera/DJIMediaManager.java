/*
 * Manages media stored on the camera's SD card: it switches the camera into a download mode, pulls
 * the album's file listing on a single-thread executor, turns each entry into a DJIMedia, and
 * deletes files by their IDs, reporting every result through CallbackDispatcher. Entering download
 * mode saves the link's auto flag and MCS and forces manual mode with a fixed MCS;
 * exitMediaDownloading restores them and puts the camera back into photo mode. The executor, album
 * manager, pull status flag and saved link settings are static, so all instances share them.
 * Listing pulls run one at a time, and each waits on the status flag until the previous one
 * reports success or failure.
 */
package dji.sdk.Camera;

import android.content.Context;

import common.util.file.storage.StorageUtil;
import dji.internal.callback.CallbackDispatcher;
import dji.logic.album.manager.AlbumCallbacks;
import dji.logic.album.manager.AlbumManager;
import dji.logic.album.manager.AlbumManagerFactory;
import dji.logic.album.model.DJIAlbumDirInfo;
import dji.logic.album.model.DJIAlbumFileInfo;
import dji.logic.album.model.DJIAlbumPullErrorType;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.config.P3.ProductType;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.model.P3.DataCameraDeleteFile;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraSetMode;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.midware.data.model.P3.DataOsdSetConfig;
import dji.midware.device.DeviceManager;
import dji.midware.link.LinkManager;
import dji.midware.link.LinkType;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;
import dji.sdk.base.DJIError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DJIMediaManager {
    static Context mContext;
    static ExecutorService mSingleThreadExecutor;
    static String mCacheDir;
    static AlbumManager mAlbumManager;
    /**
     * One-element array that serves both as the monitor for waiting pulls and as the flag itself,
     * holding "start" while a pull runs and "over" otherwise.
     */
    static String[] status;
    static String albumPath;
    /**
     * The link auto flag and MCS saved by resetHdConfig(false) so that resetHdConfig(true) can
     * restore them; the needReset flags record which setting was actually changed.
     */
    static boolean currentIsAuto;
    static int currentMcs;
    static boolean needResetIsAuto;
    static boolean needResetMcs;
    private final String TAG;
    /**
     * Tasks returned by shutdownNow in pauseDownloading, kept for continueDownloading to resubmit;
     * null when nothing is paused.
     */
    private static List<Runnable> mUnExcuteThread;
    /**
     * Reused for every listing pull: it is cleared at the start of each pull and then filled in
     * file order.
     */
    ArrayList<DJIMedia> mDJIMedia;
    ArrayList<Integer> mDeleteFailedindexList;
    ArrayList<DJIMedia> mDeleteFailedMediaList;

    /**
     * Every new instance overwrites the shared static context and the cache directory path.
     */
    DJIMediaManager() {
        this.TAG = this.getClass().getSimpleName();
        this.mDJIMedia = new ArrayList();
        this.mDeleteFailedindexList = new ArrayList();
        this.mDeleteFailedMediaList = new ArrayList();
        mContext = DJISDKManager.getInstance().getContext();
        mCacheDir = StorageUtil.getDirPath(mContext, "/CACHE_IMAGE/");
    }

    // Blocks until no album pull is marked as running.
    static void ThreadPoolLock() {
        // An interrupt is only logged and the wait resumes, so this returns only once the flag is
        // no longer "start".
        synchronized(status) {
            while(status[0].equals("start")) {
                try {
                    status.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    static void ThreadPoolUnlock() {
        synchronized(status) {
            // Called when a pull succeeds or fails and from exitMediaDownloading; without this
            // call the next queued pull would wait forever.
            status[0] = "over";
            status.notifyAll();
        }
    }

    /** Makes a new executor when there is none or pauseDownloading shut the last one down. */
    private static void openExecutor() {
        if (mSingleThreadExecutor == null || mSingleThreadExecutor.isShutdown()) {
            mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        }
    }

    static void putIntoThreadPool(Thread thread) {
        // The Thread serves only as a Runnable: the executor calls its run on the executor's own
        // thread and never starts it. openExecutor must have run first, because a null executor
        // throws NullPointerException and a shut-down one rejects the task.
        mSingleThreadExecutor.execute(thread);
    }

    private static boolean checkLevel1IsValid() {
        return true;
    }

    private static boolean checkLevel2IsValid() {
        return true;
    }

    static void setIsAuto(boolean isAuto) {
        // On success the auto flag is marked for restoring. When manual mode was chosen, the MCS
        // is also fixed at 2 over an ADB link or at 4 otherwise, and that command is skipped if
        // currentMcs already matches. A failure is ignored and leaves the flags unchanged.
        DataOsdSetConfig
                .getInstance().setIsAuto(isAuto)
                .start(new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        needResetIsAuto = true;
                        if (!isAuto) {
                            if (LinkManager.getInstance().getLinkType() == LinkType.ADB) {
                                if (currentMcs != 2) {
                                    DJIMediaManager.setMcs(2);
                                }
                            } else if (currentMcs != 4) {
                                DJIMediaManager.setMcs(4);
                            }
                        }

                    }

                    @Override
                    public void onFailure(CommandError error) {
                    }
                });
    }

    static void setMcs(int mcs) {
        // needResetMcs is set only after the command succeeds, so an MCS change that failed is not
        // restored later.
        DataOsdSetConfig
                .getInstance().setMcs(mcs)
                .start(new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        needResetMcs = true;
                    }

                    @Override
                    public void onFailure(CommandError error) {
                    }
                });
    }

    // true restores the saved link settings; false saves them and switches to manual mode with a fixed MCS.
    static void resetHdConfig(boolean reset) {
        // If the auto flag was changed, only that flag is restored, and setIsAuto(true) does not
        // touch the MCS; otherwise the saved MCS is sent back.
        if (reset) {
            if (needResetIsAuto) {
                setIsAuto(currentIsAuto);
            } else if (needResetMcs) {
                setMcs(currentMcs);
            }
        } else {
            // The flags are cleared first so that a previous session's changes are not restored
            // again; only commands that succeed set them anew.
            needResetIsAuto = false;
            needResetMcs = false;
            currentIsAuto = DataOsdGetPushConfig.getInstance()
                    .getIsAuto();
            if (currentIsAuto) {
                // Turning auto off also sets the MCS, inside setIsAuto's success callback, and
                // compares it against whatever currentMcs already holds, because currentMcs is not
                // read in this branch.
                setIsAuto(false);
            } else {
                currentMcs = DataOsdGetPushConfig.getInstance()
                        .getMcs();
                // Example: over a non-ADB link with a saved MCS of 6, setMcs(4) is sent and a
                // later reset sends 6 back; with a saved MCS of 4 nothing is sent and nothing is
                // marked for restoring.
                if (LinkManager.getInstance().getLinkType() == LinkType.ADB) {
                    if (currentMcs != 2) {
                        setMcs(2);
                    }
                } else if (currentMcs != 4) {
                    setMcs(4);
                }
            }
        }

    }

    public void setCameraModeMediaDownload(final DJIBaseComponent.DJICompletionCallback callback) {
        // A null callback makes the whole call a no-op: the link settings are not saved and the
        // camera mode does not change.
        if (callback != null) {
            resetHdConfig(false);
            DeviceManager.DeviceType deviceType = DeviceManager.getInstance().getDeviceType();
            // Both branches yield MediaDownload, so the mode sent is always 7 whatever the device
            // type.
            DJICameraSettingsDef.CameraMode cameraMode = deviceType != DeviceManager.DeviceType.P3x && deviceType != DeviceManager.DeviceType.Inspire ? DJICameraSettingsDef.CameraMode.MediaDownload : DJICameraSettingsDef.CameraMode.MediaDownload;
            int mode = cameraMode.value();
            if (DJICameraSettingsDef.CameraMode.MediaDownload == cameraMode) {
                mode = 7;
            }

            DataCameraSetMode
                    .getInstance().setMode(DataCameraGetMode.MODE.find(mode))
                    .start(new DataCallback() {
                        @Override
                        public void onSuccess(Object model) {
                            if (callback != null) {
                                // Success reports a null error to the caller.
                                CallbackDispatcher.postCompletion(callback, (DJIError)null);
                            }

                        }

                        @Override
                        public void onFailure(CommandError error) {
                            if (callback != null) {
                                CallbackDispatcher.postCompletion(callback, DJICameraError.getDJIError(error));
                            }

                        }
                    });
        }
    }

    public void fetchMediaList(CameraDownloadListener<ArrayList<DJIMedia>> listener) {
        boolean isValid = checkLevel1IsValid();
        if (isValid) {
            // The checks run in order, connection first and then SD card; either failure is posted
            // to the listener, and nothing is queued.
            boolean connectState = ServiceManager.getInstance()
                    .isConnected();
            if (!connectState) {
                CallbackDispatcher.postDownloadFailure(listener, DJICameraError.CAMERA_CONNECTION_NOT_OK);
            } else {
                boolean sdCardState = DataCameraGetPushStateInfo.getInstance()
                        .getSDCardInsertState();
                if (sdCardState) {
                    // exitMediaDownloading may have nulled the executor, so it is recreated here
                    // before the pull is queued.
                    openExecutor();

                    // The album manager is created once and kept after an exit, because
                    // exitMediaDownloading stops it but does not clear it.
                    if (mAlbumManager == null) {
                        mAlbumManager = AlbumManagerFactory.getManager(ProductType.litchiS);
                    }

                    Thread downLoadThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Waits until the previous pull has released the flag, then marks this
                            // pull as running so the next queued pull waits in turn.
                            DJIMediaManager.ThreadPoolLock();
                            DJIMediaManager.status[0] = "start";
                            // The list passed to postDownloadSuccess on an earlier pull is this
                            // same object, and it is emptied here.
                            DJIMediaManager.this.mDJIMedia.clear();
                            DJIMediaManager.mAlbumManager.pullDirInfo(new AlbumCallbacks.PullListener<DJIAlbumDirInfo>() {
                                @Override
                                public void onStart() {
                                    CallbackDispatcher.postDownloadStart(listener);
                                }

                                @Override
                                public void onRateUpdate(long currentSpeed, long averageSpeed, long timeLeft) {
                                    CallbackDispatcher.postDownloadRate(listener,currentSpeed, averageSpeed, timeLeft);
                                }

                                @Override
                                public void onProgress(long total, long current) {
                                    CallbackDispatcher.postDownloadProgress(listener, total, current);
                                }

                                @Override
                                public void onSuccess(DJIAlbumDirInfo djiAlbumDirInfo) {
                                    // Entries are converted in the album's order, so index i of
                                    // mDJIMedia matches index i of fileInfos.
                                    for (int i = 0; i < djiAlbumDirInfo.fileInfos.size(); ++i) {
                                        DJIMediaManager.this.mDJIMedia.add(DJIMediaManager.this.albumFileParseMediaInfo(djiAlbumDirInfo.fileInfos.get(i)));
                                    }
                                    CallbackDispatcher.postDownloadSuccess(listener, DJIMediaManager.this.mDJIMedia);
                                    // Unlocking after posting lets the next queued pull start; if
                                    // neither onSuccess nor onFailure is ever called, later pulls
                                    // stay blocked until exitMediaDownloading unlocks.
                                    DJIMediaManager.ThreadPoolUnlock();
                                }

                                @Override
                                public void onFailure(DJIAlbumPullErrorType error) {
                                    CallbackDispatcher.postDownloadFailure(listener, DJICameraError.getDJIError(error));
                                    DJIMediaManager.ThreadPoolUnlock();
                                }
                            });
                        }
                    });
                    putIntoThreadPool(downLoadThread);
                } else {
                    CallbackDispatcher.postDownloadFailure(listener, DJICameraError.CAMERA_NO_SDCARD);
                }
            }
        }

    }

    public void exitMediaDownloading() {
        // Does nothing until fetchMediaList has created the album manager, so in that case the
        // link settings are not restored either.
        if (mAlbumManager != null) {
            mAlbumManager.stop();
            if (mSingleThreadExecutor != null) {
                // shutdownNow interrupts the running task and drops the queued ones.
                mSingleThreadExecutor.shutdownNow();
                mSingleThreadExecutor = null;
            }

            // Clearing the paused tasks leaves continueDownloading with nothing to resume.
            mUnExcuteThread = null;
            // Releases the flag in case the stopped pull never reported back, so a later fetch
            // does not block.
            ThreadPoolUnlock();
            resetHdConfig(true);
            // The result of switching back to photo mode is ignored.
            DataCameraSetMode
                    .getInstance().setMode(DataCameraGetMode.MODE.TAKEPHOTO)
                    .start(new DataCallback() {
                        @Override
                        public void onSuccess(Object model) {
                        }

                        @Override
                        public void onFailure(CommandError error) {
                        }
                    });
        }
    }

    public void deleteMedia(ArrayList<DJIMedia> fileListToDelete, final DJIBaseComponent.DJICompletionCallbackWithTwoParam<ArrayList<DJIMedia>, DJICameraError> callback) {
        // IDs are sent in the order of fileListToDelete; an empty list sends a count of 0.
        ArrayList<Integer> fileIndexList = new ArrayList();
        Iterator i = fileListToDelete.iterator();

        while(i.hasNext()) {
            DJIMedia djiMedia = (DJIMedia)i.next();
            fileIndexList.add(djiMedia.getId());
        }

        DataCameraDeleteFile
                .getInstance().setIndexs(fileIndexList)
                .setNum(fileIndexList.size())
                .start(new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        DJICameraError error = null;
                        // The entries of getFailNum are used as positions in fileListToDelete, not
                        // as media IDs. Example: deleting [A, B, C] with failures [2] reports [C].
                        DJIMediaManager.this.mDeleteFailedindexList = DataCameraDeleteFile.getInstance().getFailNum();
                        // When getFailNum returns null, error stays null.
                        if (DJIMediaManager.this.mDeleteFailedindexList != null) {
                            error = DJICameraError.CAMERA_COULD_NOT_DELETE_ALL_FILES;
                            DJIMediaManager.this.mDeleteFailedMediaList.clear();

                            DJIMedia media;
                            // Each index's media is added by the loop's update step after the get,
                            // so the list keeps the order of getFailNum.
                            for(Iterator i = DJIMediaManager.this.mDeleteFailedindexList.iterator(); i.hasNext(); DJIMediaManager.this.mDeleteFailedMediaList.add(media)) {
                                int index = (Integer)i.next();
                                media = (DJIMedia)fileListToDelete.get(index);
                            }
                        }

                        // Posted as a success even when some files failed; the error parameter
                        // tells the caller which case occurred.
                        CallbackDispatcher.postTwoParamSuccess(callback, DJIMediaManager.this.mDeleteFailedMediaList, error);
                    }

                    @Override
                    public void onFailure(CommandError error) {
                        // A command-level failure maps the CommandError and reports no file list.
                        CallbackDispatcher.postTwoParamFailure(callback, DJICameraError.getDJIError(error));
                    }
                });
    }

    public void pauseDownloading() {
        if (mSingleThreadExecutor != null) {
            // shutdownNow returns only the tasks that never started; the running pull is
            // interrupted, not saved. The executor stays shut down until openExecutor replaces it.
            mUnExcuteThread = mSingleThreadExecutor.shutdownNow();
        }
    }

    public void continueDownloading() {
        if (mUnExcuteThread != null) {
            int length = mUnExcuteThread.size();

            // Every pending task is resubmitted, on a fresh executor when the old one was cleared
            // or shut down.
            openExecutor();

            for(int i = 0; i < length; ++i) {
                mSingleThreadExecutor.execute(mUnExcuteThread.get(i));
            }
            // Cleared so that a second call does not queue the same tasks again.
            mUnExcuteThread = null;
        }

    }

    /**
     * Copies the album entry's fields one to one and maps its resolution: the four listed sizes
     * map to matching values, while 640x480, UNDEFINED and any other size become Unknown. Example:
     * Size_3840_2160p becomes Resolution_3840x2160.
     */
    final DJIMedia albumFileParseMediaInfo(DJIAlbumFileInfo albumDJIMedia) {
        DJIMedia mediaInfo = new DJIMedia();
        mediaInfo.mTimeCreated = albumDJIMedia.createTime;
        mediaInfo.mTimeCreatedOrg = albumDJIMedia.createTimeOrg;
        // The file type goes through its numeric value into DJIMedia.MediaType.find.
        mediaInfo.mFileType = DJIMedia.MediaType.find(albumDJIMedia.fileType.value());
        mediaInfo.mId = albumDJIMedia.index;
        mediaInfo.fileSize = albumDJIMedia.length;
        mediaInfo.mPathLength = albumDJIMedia.pathLength;
        mediaInfo.mPathStr = albumDJIMedia.path;
        mediaInfo.frameRate = albumDJIMedia.frameRate;
        mediaInfo.durationSeconds = albumDJIMedia.duration;
        mediaInfo.mSubIndex = albumDJIMedia.subIndex;
        switch(albumDJIMedia.resolution) {
            case Size_1280_720p:
                mediaInfo.resolution = DJICameraSettingsDef.CameraVideoResolution.Resolution_1280x720;
                break;
            case Size_1920_1080p:
                mediaInfo.resolution = DJICameraSettingsDef.CameraVideoResolution.Resolution_1920x1080;
                break;
            case Size_4096_2160p:
                mediaInfo.resolution = DJICameraSettingsDef.CameraVideoResolution.Resolution_4096x2160;
                break;
            case Size_3840_2160p:
                mediaInfo.resolution = DJICameraSettingsDef.CameraVideoResolution.Resolution_3840x2160;
                break;
            case UNDEFINED:
            case Size_640_480p:
            default:
                mediaInfo.resolution = DJICameraSettingsDef.CameraVideoResolution.Unknown;
        }

        return mediaInfo;
    }

    static {
        // The flag starts as "over" so the first pull does not wait, and no link setting starts
        // out marked for restoring.
        status = new String[]{"over"};
        currentIsAuto = false;
        currentMcs = 0;
        needResetIsAuto = false;
        needResetMcs = false;
    }

    /**
     * Callbacks for a listing pull; fetchMediaList forwards each album event to them through
     * CallbackDispatcher and also posts its own connection and SD card failures to onFailure.
     */
    public interface CameraDownloadListener<E> {
        void onStart();

        void onRateUpdate(long currentSpeed, long averageSpeed, long timeLeft);

        void onProgress(long total, long current);

        void onSuccess(E result);

        void onFailure(DJIError error);
    }
}
