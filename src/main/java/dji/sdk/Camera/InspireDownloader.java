/*
 * Lists the camera's album through the camera AlbumManager, then pulls each listed file in order
 * and copies its cached data into the destination folder under an index-based name. start runs the
 * whole sequence on a new thread, using the folder and callback set before it was called. A failed
 * listing, pull or copy ends the run with onError. Otherwise the callback sees onStart, a
 * percentage after each file, then onEnd.
 */
package dji.sdk.Camera;

import android.content.Context;

import common.util.file.storage.StorageUtil;
import dji.logic.album.manager.AlbumCallbacks;
import dji.logic.album.manager.AlbumManager;
import dji.logic.album.manager.AlbumPullCallbacks;
import dji.logic.album.manager.AlbumPullState;
import dji.logic.album.model.DJIAlbumDirInfo;
import dji.logic.album.model.DJIAlbumFile;
import dji.logic.album.model.DJIAlbumFileInfo;
import dji.logic.album.model.DJIAlbumPullErrorType;
import dji.midware.data.config.P3.DeviceType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Downloads the files the camera offers in download mode into a folder, one after the other on
 * its own thread: each file's data is pulled into the cache folder and copied to the folder as
 * DJI_&lt;index&gt;.&lt;type&gt;. The callback hears onStart, the percentage of files done, then
 * onEnd, or onError with the reason.
 */
class InspireDownloader {
    /**
     * Folder the pulled data is read from: each copy's source is this path plus the file info's
     * cache file name.
     */
    private final String cacheDir;
    private File destDir;
    private DJIPlaybackManager.CameraFileDownloadCallback callback;

    InspireDownloader(Context context) {
        this.cacheDir = StorageUtil.getDirPath(context, "/CACHE_IMAGE/");
    }

    void setDestDir(File destDir) {
        this.destDir = destDir;
    }

    void setCallback(DJIPlaybackManager.CameraFileDownloadCallback callback) {
        this.callback = callback;
    }

    void start() {
        // Copied into locals so setter calls made after start cannot change a run already
        // launched.
        final File dir = this.destDir;
        final DJIPlaybackManager.CameraFileDownloadCallback cb = this.callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(dir, cb);
            }
        }).start();
    }

    private void download(File dir, DJIPlaybackManager.CameraFileDownloadCallback cb) {
        final AlbumManager album = AlbumManager.getInstance(DeviceType.CAMERA);
        final List<DJIAlbumFileInfo> files = new ArrayList<>();
        // One-slot array so the anonymous listeners can record a failure. It is read right after
        // each pull call returns and never cleared, so any recorded failure ends the run.
        final DJIAlbumPullErrorType[] error = new DJIAlbumPullErrorType[1];
        album.pullDirInfo(new AlbumCallbacks.PullListener<DJIAlbumDirInfo>() {
            public void onStart() {
            }

            public void onRateUpdate(long currentSpeed, long averageSpeed, long timeLeft) {
            }

            public void onProgress(long total, long current) {
            }

            public void onSuccess(DJIAlbumDirInfo dirInfo) {
                files.addAll(dirInfo.fileInfos);
            }

            public void onFailure(DJIAlbumPullErrorType type) {
                error[0] = type;
            }
        });
        if (error[0] != null) {
            cb.onError(new Exception("Could not list the camera's files: " + error[0]));
            return;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        cb.onStart();
        // With an empty listing the loop is skipped and onEnd follows onStart with no progress
        // update, so the division below never divides by zero.
        for (int i = 0; i < files.size(); i++) {
            final DJIAlbumFileInfo info = files.get(i);
            album.pullMediaData(info, new AlbumPullCallbacks.PullListener<DJIAlbumFile>() {
                public void onStart() {
                }

                public void onRateUpdate(long currentSpeed, long averageSpeed, long timeLeft) {
                }

                public void onProgress(long total, long current) {
                }

                public void onSuccess(DJIAlbumFile file) {
                }

                public void onFailure(DJIAlbumPullErrorType type) {
                    error[0] = type;
                }
            });
            // Runs after every pull, including failed ones, before the error check.
            AlbumPullState.getInstance().reset();
            if (error[0] != null) {
                cb.onError(new Exception("Could not download file " + info.index + ": " + error[0]));
                return;
            }
            // The index is zero-padded to four digits and the type constant's name lower-cased, so
            // index 7 with a type named MOV gives a name ending in 0007.mov.
            String name = String.format(Locale.ENGLISH, "DJI_%04d.%s", info.index, info.fileType.name().toLowerCase(Locale.ENGLISH));
            if (!DJIMedia.copyFile(cacheDir + info.getCacheFileName(), new File(dir, name).getPath())) {
                cb.onError(new Exception("Could not copy file " + info.index));
                return;
            }
            // Integer percentage of files done: with 3 files it reports 33, 66, then 100.
            cb.onProgressUpdate((i + 1) * 100 / files.size());
        }
        cb.onEnd();
    }
}
