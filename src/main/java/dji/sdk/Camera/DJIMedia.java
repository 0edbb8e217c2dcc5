package dji.sdk.Camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;

import dji.internal.callback.CallbackDispatcher;
import dji.logic.album.manager.AlbumFileType;
import dji.logic.album.manager.AlbumManager;
import dji.logic.album.manager.AlbumPullCallbacks.PullListener;
import dji.logic.album.manager.AlbumPullState;
import dji.logic.album.model.DJIAlbumFile;
import dji.logic.album.model.DJIAlbumFileInfo;
import dji.logic.album.model.DJIAlbumPullErrorType;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.model.P3.DataCameraGetPanoFileParams;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.sdk.Camera.DJIMediaManager.CameraDownloadListener;
import dji.sdk.base.DJICameraError;
import dji.sdk.base.DJIError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executors;

public class DJIMedia {
    protected String mCachePath;
    /**
     * Rebuilt on every getFileName call, so it only holds the name from the last such call.
     */
    private String mFileName;
    /**
     * Gives the extension in getExt and is mapped to an AlbumFileType by its numeric value in
     * mediaInfoParseAlbumFile.
     */
    protected MediaType mFileType;
    /**
     * File index on the camera; it becomes the album index and, reduced modulo 999, the number in
     * the file name.
     */
    protected int mId;
    protected int mPathLength;
    protected String mPathStr;
    /**
     * Zero means the file itself; any other value means a panorama sub-image, which sends fetches
     * to the pano pull methods and adds a two-digit suffix to the file name.
     */
    protected int mSubIndex;
    /**
     * Epoch milliseconds that parseTime derives from the packed value, read in the device's
     * default time zone.
     */
    public long mTimeCreated;
    /**
     * The packed timestamp exactly as parseTime received it; it is passed on unchanged to
     * DJIAlbumFileInfo.createTimeOrg.
     */
    protected long mTimeCreatedOrg;
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    final String TAG = getClass().getSimpleName();
    public long fileSize;
    public float durationSeconds;
    public int frameRate;
    public DJICameraSettingsDef.CameraVideoResolution resolution;
    /**
     * Filled by getSubMediaInfo and cleared whenever a walk starts again at sub-index 0, so the
     * same list object is reused across fetches.
     */
    ArrayList<DJIMedia> subMediaFileList = new ArrayList();

    /**
     * Each constant carries the numeric code used by the camera. TIF (5) is declared after M4V
     * (6), so ordinal order differs from code order; always use value(), never ordinal().
     */
    public static enum MediaType {
        JPG(0), DNG(1), MOV(2), MP4(3), Panorama(4), M4V(6), TIF(5), UNDEFINED(100);

        private int data;

        private MediaType(int i) {
            this.data = i;
        }

        public boolean _equals(int i) {
            if (this.data == i) {
                return true;
            }
            return false;
        }

        /**
         * Linear search over values(); a code that matches no constant, such as 7, returns
         * UNDEFINED rather than null.
         */
        public static MediaType find(int i) {
            MediaType mediaType = UNDEFINED;
            for (int i2 = 0; i2 < values().length; i2++) {
                if (values()[i2]._equals(i)) {
                    mediaType = values()[i2];
                    break;
                }
            }
            return mediaType;
        }

        public int value() {
            return this.data;
        }
    }

    // Probes sub-images from subIndex downward until a thumbnail can be fetched.
    final void checkPanoramaAvailableSubindex(final int subIndex, final DJIMedia media, final CameraDownloadListener<ArrayList<DJIMedia>> cameraDownloadListener) {
        // The request is built from this object, not from the media argument; only its subIndex is
        // replaced by the index being probed.
        final DJIAlbumFileInfo mediaInfoParseAlbumFile = mediaInfoParseAlbumFile(this);
        mediaInfoParseAlbumFile.subIndex = subIndex;
        // Only the final outcome reaches the caller, because onStart, onProgress and onRateUpdate
        // are left empty in this listener.
        downloadOnePanoThumbnail(mediaInfoParseAlbumFile, new CameraDownloadListener<Bitmap>() {
            public void onStart() {
            }

            public void onSuccess(Bitmap bitmap) {
                // Success at sub-index n is taken to mean that sub-images 1..n all exist, so n JPG
                // entries are built. They copy only the id and the raw timestamp, leaving fileSize
                // and mTimeCreated unset.
                ArrayList arrayList = new ArrayList();
                for (int i = 1; i <= subIndex; i++) {
                    DJIMedia dJIMedia = new DJIMedia();
                    dJIMedia.mId = media.mId;
                    dJIMedia.mSubIndex = i;
                    dJIMedia.mFileType = MediaType.JPG;
                    dJIMedia.mTimeCreatedOrg = media.mTimeCreatedOrg;
                    arrayList.add(dJIMedia);
                }
                CallbackDispatcher.postDownloadSuccess(cameraDownloadListener, arrayList);
            }

            public void onFailure(DJIError dJIError) {
                // Retries one index lower, so starting at 8 with thumbnails failing at 8 and 7 but
                // succeeding at 6 yields a list of six entries. Failure at index 1 ends the probe
                // with MEDIA_NO_SUBMEDIA_FILES.
                if (subIndex > 1) {
                    DJIMedia.this.checkPanoramaAvailableSubindex(mediaInfoParseAlbumFile.subIndex - 1, media, cameraDownloadListener);
                } else if (subIndex == 1) {
                    CallbackDispatcher.postDownloadFailure(cameraDownloadListener, DJICameraError.MEDIA_NO_SUBMEDIA_FILES);
                }
            }

            public void onProgress(long j, long j2) {
            }

            public void onRateUpdate(long j, long j2, long j3) {
            }
        });
    }

    /** Returns whether the whole file was copied. */
    static boolean copyFile(String oldPath, String newPath) {
        try {
            // A missing source returns false without creating the destination file.
            if (new File(oldPath).exists()) {
                InputStream inStream = new FileInputStream(oldPath);
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                // Copies in chunks until read returns -1; the streams are closed only on that path
                // before true is returned.
                while (true) {
                    int byteread = inStream.read(buffer);
                    if (byteread != -1) {
                        fs.write(buffer, 0, byteread);
                    } else {
                        inStream.close();
                        fs.close();
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * str is the cache path and str2 is the destination path, both built in fetchMediaData; the
     * listener receives str2 only if the copy after the pull succeeds.
     */
    private void downloadOneMediaData(final DJIAlbumFileInfo djiAlbumFileInfo, final String str, final String str2, final CameraDownloadListener<String> cameraDownloadListener) {
        DJIMediaManager.putIntoThreadPool(new Thread(new Runnable() {
            public void run() {
                // Both terminal callbacks below call ThreadPoolUnlock, so each queued task pairs
                // this lock with exactly one unlock once the pull finishes.
                DJIMediaManager.ThreadPoolLock();
                DJIMediaManager.status[0] = "start";
                DJIMediaManager.mAlbumManager.pullMediaData(djiAlbumFileInfo, new PullListener<DJIAlbumFile>() {
                    public void onStart() {
                        CallbackDispatcher.postDownloadStart(cameraDownloadListener);
                    }

                    public void onSuccess(DJIAlbumFile djiAlbumFile) {
                        boolean copied = DJIMedia.copyFile(str, str2);
                        // AlbumPullState is reset before the listener is told the result, whether
                        // the copy worked or not.
                        AlbumPullState.getInstance().reset();
                        if (copied) {
                            CallbackDispatcher.postDownloadSuccess(cameraDownloadListener, str2);
                        } else {
                            // A pull that succeeds but cannot be copied is reported as
                            // COMMON_UNKNOWN, not as a pull error.
                            CallbackDispatcher.postDownloadFailure(cameraDownloadListener, DJIError.COMMON_UNKNOWN);
                        }
                        DJIMediaManager.ThreadPoolUnlock();
                    }

                    public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
                        // Pull errors are translated into DJIError values by
                        // DJICameraError.getDJIError before they reach the listener.
                        CallbackDispatcher.postDownloadFailure(cameraDownloadListener, DJICameraError.getDJIError(djiAlbumPullErrorType));
                        DJIMediaManager.ThreadPoolUnlock();
                    }

                    public void onProgress(long j, long j2) {
                        CallbackDispatcher.postDownloadProgress(cameraDownloadListener, j, j2);
                    }

                    public void onRateUpdate(long j, long j2, long j3) {
                        CallbackDispatcher.postDownloadRate(cameraDownloadListener, j, j2, j3);
                    }
                });
            }
        }));
    }

    /**
     * Same flow as downloadOneMediaData, but uses pullPanoMediaData for a sub-image and logs the
     * cache and destination paths on success.
     */
    private void downloadOnePanoMediaData(final DJIAlbumFileInfo djiAlbumFileInfo, final String str, final String str2, final CameraDownloadListener<String> cameraDownloadListener) {
        DJIMediaManager.putIntoThreadPool(new Thread(new Runnable() {
            public void run() {
                DJIMediaManager.ThreadPoolLock();
                DJIMediaManager.status[0] = "start";
                DJIMediaManager.mAlbumManager.pullPanoMediaData(djiAlbumFileInfo, new PullListener<DJIAlbumFile>() {
                    public void onStart() {
                        CallbackDispatcher.postDownloadStart(cameraDownloadListener);
                    }

                    public void onSuccess(DJIAlbumFile djiAlbumFile) {
                        boolean copied = DJIMedia.copyFile(str, str2);
                        Log.e(DJIMedia.this.TAG, "fetchSubmediaData " + str + " AlbumPath " + str2);
                        AlbumPullState.getInstance().reset();
                        if (copied) {
                            CallbackDispatcher.postDownloadSuccess(cameraDownloadListener, str2);
                        } else {
                            CallbackDispatcher.postDownloadFailure(cameraDownloadListener, DJIError.COMMON_UNKNOWN);
                        }
                        DJIMediaManager.ThreadPoolUnlock();
                    }

                    public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
                        CallbackDispatcher.postDownloadFailure(cameraDownloadListener, DJICameraError.getDJIError(djiAlbumPullErrorType));
                        DJIMediaManager.ThreadPoolUnlock();
                    }

                    public void onProgress(long j, long j2) {
                        CallbackDispatcher.postDownloadProgress(cameraDownloadListener, j, j2);
                    }

                    public void onRateUpdate(long j, long j2, long j3) {
                        CallbackDispatcher.postDownloadRate(cameraDownloadListener, j, j2, j3);
                    }
                });
            }
        }));
    }

    /**
     * Bitmap variant for a sub-image preview. On success the listener gets the pulled bitmap
     * first, and only then is AlbumPullState reset and the lock released.
     */
    private void downloadOnePanoPreviewImage(final DJIAlbumFileInfo djiAlbumFileInfo, final CameraDownloadListener<Bitmap> cameraDownloadListener) {
        DJIMediaManager.putIntoThreadPool(new Thread(new Runnable() {
            public void run() {
                DJIMediaManager.ThreadPoolLock();
                DJIMediaManager.status[0] = "start";
                DJIMediaManager.mAlbumManager.pullPanoPreviewImage(djiAlbumFileInfo, new PullListener<DJIAlbumFile>() {
                    public void onStart() {
                        CallbackDispatcher.postDownloadStart(cameraDownloadListener);
                    }

                    public void onSuccess(DJIAlbumFile djiAlbumFile) {
                        CallbackDispatcher.postDownloadSuccess(cameraDownloadListener, djiAlbumFile.bitmap);
                        AlbumPullState.getInstance().reset();
                        DJIMediaManager.ThreadPoolUnlock();
                    }

                    public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
                        CallbackDispatcher.postDownloadFailure(cameraDownloadListener, DJICameraError.getDJIError(djiAlbumPullErrorType));
                        DJIMediaManager.ThreadPoolUnlock();
                    }

                    public void onProgress(long j, long j2) {
                        CallbackDispatcher.postDownloadProgress(cameraDownloadListener, j, j2);
                    }

                    public void onRateUpdate(long j, long j2, long j3) {
                        CallbackDispatcher.postDownloadRate(cameraDownloadListener, j, j2, j3);
                    }
                });
            }
        }));
    }

    /**
     * Used both for sub-image thumbnails and by the downward probe in
     * checkPanoramaAvailableSubindex, where its failure triggers the next lower index.
     */
    private void downloadOnePanoThumbnail(final DJIAlbumFileInfo djiAlbumFileInfo, final CameraDownloadListener<Bitmap> cameraDownloadListener) {
        DJIMediaManager.putIntoThreadPool(new Thread(new Runnable() {
            public void run() {
                DJIMediaManager.ThreadPoolLock();
                DJIMediaManager.status[0] = "start";
                DJIMediaManager.mAlbumManager.pullPanoThumbnail(djiAlbumFileInfo, new PullListener<DJIAlbumFile>() {
                    public void onStart() {
                        CallbackDispatcher.postDownloadStart(cameraDownloadListener);
                    }

                    public void onSuccess(DJIAlbumFile djiAlbumFile) {
                        CallbackDispatcher.postDownloadSuccess(cameraDownloadListener, djiAlbumFile.bitmap);
                        AlbumPullState.getInstance().reset();
                        DJIMediaManager.ThreadPoolUnlock();
                    }

                    public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
                        CallbackDispatcher.postDownloadFailure(cameraDownloadListener, DJICameraError.getDJIError(djiAlbumPullErrorType));
                        DJIMediaManager.ThreadPoolUnlock();
                    }

                    public void onProgress(long j, long j2) {
                        CallbackDispatcher.postDownloadProgress(cameraDownloadListener, j, j2);
                    }

                    public void onRateUpdate(long j, long j2, long j3) {
                        CallbackDispatcher.postDownloadRate(cameraDownloadListener, j, j2, j3);
                    }
                });
            }
        }));
    }

    /**
     * Preview image for a file whose mSubIndex is 0; it follows the same lock, reset and unlock
     * order as the other bitmap helpers.
     */
    private void downloadOnePreviewImage(final DJIAlbumFileInfo djiAlbumFileInfo, final CameraDownloadListener<Bitmap> cameraDownloadListener) {
        DJIMediaManager.putIntoThreadPool(new Thread(new Runnable() {
            public void run() {
                DJIMediaManager.ThreadPoolLock();
                DJIMediaManager.status[0] = "start";
                DJIMediaManager.mAlbumManager.pullPreviewImage(djiAlbumFileInfo, new PullListener<DJIAlbumFile>() {
                    public void onStart() {
                        CallbackDispatcher.postDownloadStart(cameraDownloadListener);
                    }

                    public void onSuccess(DJIAlbumFile djiAlbumFile) {
                        CallbackDispatcher.postDownloadSuccess(cameraDownloadListener, djiAlbumFile.bitmap);
                        AlbumPullState.getInstance().reset();
                        DJIMediaManager.ThreadPoolUnlock();
                    }

                    public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
                        CallbackDispatcher.postDownloadFailure(cameraDownloadListener, DJICameraError.getDJIError(djiAlbumPullErrorType));
                        DJIMediaManager.ThreadPoolUnlock();
                    }

                    public void onProgress(long j, long j2) {
                        CallbackDispatcher.postDownloadProgress(cameraDownloadListener, j, j2);
                    }

                    public void onRateUpdate(long j, long j2, long j3) {
                        CallbackDispatcher.postDownloadRate(cameraDownloadListener, j, j2, j3);
                    }
                });
            }
        }));
    }

    /**
     * Thumbnail for a file whose mSubIndex is 0, pulled through pullThumbnail.
     */
    private void downloadOneThumbnail(final DJIAlbumFileInfo djiAlbumFileInfo, final CameraDownloadListener<Bitmap> cameraDownloadListener) {
        DJIMediaManager.putIntoThreadPool(new Thread(new Runnable() {
            public void run() {
                DJIMediaManager.ThreadPoolLock();
                DJIMediaManager.status[0] = "start";
                DJIMediaManager.mAlbumManager.pullThumbnail(djiAlbumFileInfo, new PullListener<DJIAlbumFile>() {
                    public void onStart() {
                        CallbackDispatcher.postDownloadStart(cameraDownloadListener);
                    }

                    public void onSuccess(DJIAlbumFile djiAlbumFile) {
                        CallbackDispatcher.postDownloadSuccess(cameraDownloadListener, djiAlbumFile.bitmap);
                        AlbumPullState.getInstance().reset();
                        DJIMediaManager.ThreadPoolUnlock();
                    }

                    public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
                        CallbackDispatcher.postDownloadFailure(cameraDownloadListener, DJICameraError.getDJIError(djiAlbumPullErrorType));
                        DJIMediaManager.ThreadPoolUnlock();
                    }

                    public void onProgress(long j, long j2) {
                        CallbackDispatcher.postDownloadProgress(cameraDownloadListener, j, j2);
                    }

                    public void onRateUpdate(long j, long j2, long j3) {
                        CallbackDispatcher.postDownloadRate(cameraDownloadListener, j, j2, j3);
                    }
                });
            }
        }));
    }

    /**
     * Timelapse preview pull; unlike the other bitmap fetches it is reached without any check on
     * mSubIndex.
     */
    private void downloadTimelapsePreviewImage(final DJIAlbumFileInfo djiAlbumFileInfo, final CameraDownloadListener<Bitmap> cameraDownloadListener) {
        DJIMediaManager.putIntoThreadPool(new Thread(new Runnable() {
            public void run() {
                DJIMediaManager.ThreadPoolLock();
                DJIMediaManager.status[0] = "start";
                DJIMediaManager.mAlbumManager.pullTimelapsePreviewImage(djiAlbumFileInfo, new PullListener<DJIAlbumFile>() {
                    public void onStart() {
                        CallbackDispatcher.postDownloadStart(cameraDownloadListener);
                    }

                    public void onSuccess(DJIAlbumFile djiAlbumFile) {
                        CallbackDispatcher.postDownloadSuccess(cameraDownloadListener, djiAlbumFile.bitmap);
                        AlbumPullState.getInstance().reset();
                        DJIMediaManager.ThreadPoolUnlock();
                    }

                    public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
                        CallbackDispatcher.postDownloadFailure(cameraDownloadListener, DJICameraError.getDJIError(djiAlbumPullErrorType));
                        DJIMediaManager.ThreadPoolUnlock();
                    }

                    public void onProgress(long j, long j2) {
                        CallbackDispatcher.postDownloadProgress(cameraDownloadListener, j, j2);
                    }

                    public void onRateUpdate(long j, long j2, long j3) {
                        CallbackDispatcher.postDownloadRate(cameraDownloadListener, j, j2, j3);
                    }
                });
            }
        }));
    }

    private String getExt() {
        // Lowercases the constant's name with the English locale, so the result does not depend on
        // device-locale casing rules; Panorama gives ".panorama" and UNDEFINED gives ".undefined".
        return "." + this.mFileType.toString().toLowerCase(Locale.ENGLISH);
    }

    /**
     * Walks the sub-files of file i one camera query at a time, and each success starts the next
     * query from inside its callback. Index 0 adds no entry and only serves to learn
     * getSubImageNum. For three sub-images the queries are 0, 1, 2 and 3, the list gets entries 1
     * to 3, and it is posted after query 3. A count of 0 posts an empty list after query 0.
     */
    final synchronized void getSubMediaInfo(final CameraDownloadListener<ArrayList<DJIMedia>> cameraDownloadListener, final int i, final int i2) {
        final DataCameraGetPanoFileParams instance = DataCameraGetPanoFileParams.getInstance();
        // Index and sub-index are set on the object returned by getInstance right before start,
        // and its getters are read back in the callback.
        instance.setIndex(i);
        instance.setSubindex(i2);
        if (i2 == 0) {
            this.subMediaFileList.clear();
        }
        instance.start(new DataCallback() {
            public void onSuccess(Object obj) {
                DJIMedia dJIMedia = new DJIMedia();
                dJIMedia.mId = i;
                dJIMedia.mSubIndex = i2;
                dJIMedia.mFileType = MediaType.find(instance.getFileType().value());
                dJIMedia.fileSize = instance.getFileSize();
                // parseTime fills both mTimeCreatedOrg and mTimeCreated from the reported creation
                // timestamp.
                dJIMedia.parseTime(instance.getOrgCreateTimestamp());
                if (i2 != 0) {
                    DJIMedia.this.subMediaFileList.add(dJIMedia);
                }
                if (i2 == instance.getSubImageNum()) {
                    CallbackDispatcher.postDownloadSuccess(cameraDownloadListener, DJIMedia.this.subMediaFileList);
                } else {
                    DJIMedia.this.getSubMediaInfo(cameraDownloadListener, i, i2 + 1);
                }
            }

            public void onFailure(CommandError commandError) {
                // A failure at any step stops the walk; entries already added stay in
                // subMediaFileList until the next walk from 0 clears them.
                CallbackDispatcher.postDownloadFailure(cameraDownloadListener, DJICameraError.getDJIError(commandError));
            }
        });
    }

    private int getSubindex() {
        return this.mSubIndex;
    }

    /**
     * Copies identity, size and both timestamps into the request; the file type is mapped by
     * numeric code through AlbumFileType.find.
     */
    private DJIAlbumFileInfo mediaInfoParseAlbumFile(DJIMedia dJIMedia) {
        DJIAlbumFileInfo djiAlbumFileInfo = new DJIAlbumFileInfo();
        djiAlbumFileInfo.createTime = dJIMedia.mTimeCreated;
        djiAlbumFileInfo.createTimeOrg = dJIMedia.mTimeCreatedOrg;
        djiAlbumFileInfo.fileType = AlbumFileType.find(dJIMedia.mFileType.value());
        djiAlbumFileInfo.index = dJIMedia.mId;
        djiAlbumFileInfo.fileSize = dJIMedia.fileSize;
        djiAlbumFileInfo.subIndex = dJIMedia.mSubIndex;
        return djiAlbumFileInfo;
    }

    private static void scanSdcard(File file) {
        // Broadcasts the standard media-scanner action for one file through the context held in
        // DJIMediaManager.
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(file));
        DJIMediaManager.mContext.sendBroadcast(intent);
    }

    /**
     * Checks run in this order: lazy setup, then connection (CAMERA_CONNECTION_NOT_OK), then a
     * null directory (COMMON_PARAM_ILLEGAL); a missing directory is then created.
     */
    public void fetchMediaData(File file, String str, CameraDownloadListener<String> cameraDownloadListener) {
        if (DJIMediaManager.mSingleThreadExecutor == null) {
            DJIMediaManager.mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        if (DJIMediaManager.mAlbumManager == null) {
            DJIMediaManager.mAlbumManager = AlbumManager.getInstance(DeviceType.litchiS);
        }
        if (!ServiceManager.getInstance().isConnected()) {
            CallbackDispatcher.postDownloadFailure(cameraDownloadListener, DJICameraError.CAMERA_CONNECTION_NOT_OK);
        } else if (file == null) {
            CallbackDispatcher.postDownloadFailure(cameraDownloadListener, DJIError.COMMON_PARAM_ILLEGAL);
        } else {
            if (!file.exists()) {
                file.mkdirs();
            }
            DJIAlbumFileInfo mediaInfoParseAlbumFile = mediaInfoParseAlbumFile(this);
            String stringBuilder;
            // Both halves of this condition reduce to mSubIndex == 0, so the file type plays no
            // part: sub-index 0 uses the plain pull and any other value uses the pano pull.
            if ((this.mFileType != MediaType.Panorama && this.mSubIndex == 0) || (this.mFileType == MediaType.Panorama && this.mSubIndex == 0)) {
                String stringBuilder2;
                // With no name given, the destination uses getFileName; otherwise it uses str plus
                // the type extension, so directory /x, str "trip" and type JPG give /x/trip.jpg.
                if (str == null || str.isEmpty()) {
                    stringBuilder2 = new StringBuilder(String.valueOf(file.getPath())).append("/").append(getFileName()).toString();
                } else {
                    stringBuilder2 = new StringBuilder(String.valueOf(file.getPath())).append("/").append(str).append(getExt()).toString();
                }
                stringBuilder = stringBuilder2;
                // The cache path is mCacheDir joined directly to the info's cache file name, with
                // no separator added here.
                downloadOneMediaData(mediaInfoParseAlbumFile, new StringBuilder(String.valueOf(DJIMediaManager.mCacheDir)).append(mediaInfoParseAlbumFile.getCacheFileName()).toString(), stringBuilder, cameraDownloadListener);
                return;
            }
            String stringBuilder3;
            if (str == null || str.isEmpty()) {
                stringBuilder3 = new StringBuilder(String.valueOf(file.getPath())).append("/").append(getFileName()).toString();
            } else {
                stringBuilder3 = new StringBuilder(String.valueOf(file.getPath())).append("/").append(str).append(getExt()).toString();
            }
            stringBuilder = stringBuilder3;
            // Sub-images use getPanoCacheFileName for the cache path, while the destination naming
            // is the same as above.
            downloadOnePanoMediaData(mediaInfoParseAlbumFile, new StringBuilder(String.valueOf(DJIMediaManager.mCacheDir)).append(mediaInfoParseAlbumFile.getPanoCacheFileName()).toString(), stringBuilder, cameraDownloadListener);
        }
    }

    public void fetchPreviewImage(CameraDownloadListener<Bitmap> cameraDownloadListener) {
        if (DJIMediaManager.mSingleThreadExecutor == null) {
            DJIMediaManager.mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        if (DJIMediaManager.mAlbumManager == null) {
            DJIMediaManager.mAlbumManager = AlbumManager.getInstance(DeviceType.litchiS);
        }
        if (ServiceManager.getInstance().isConnected()) {
            DJIAlbumFileInfo mediaInfoParseAlbumFile = mediaInfoParseAlbumFile(this);
            // Routes on mSubIndex alone, as in fetchMediaData: 0 goes to the plain preview pull
            // and anything else to the pano preview pull.
            if ((this.mFileType != MediaType.Panorama && this.mSubIndex == 0) || (this.mFileType == MediaType.Panorama && this.mSubIndex == 0)) {
                downloadOnePreviewImage(mediaInfoParseAlbumFile, cameraDownloadListener);
            } else {
                downloadOnePanoPreviewImage(mediaInfoParseAlbumFile, cameraDownloadListener);
            }
        } else {
            CallbackDispatcher.postDownloadFailure(cameraDownloadListener, DJICameraError.CAMERA_CONNECTION_NOT_OK);
        }
    }

    /**
     * Checks run in this order: connection, then SD card insertion (CAMERA_NO_SDCARD), then lazy
     * setup. The media type is not checked.
     */
    public void fetchSubMediaFileList(CameraDownloadListener<ArrayList<DJIMedia>> cameraDownloadListener) {
        if (!ServiceManager.getInstance().isConnected()) {
            CallbackDispatcher.postDownloadFailure(cameraDownloadListener, DJICameraError.CAMERA_CONNECTION_NOT_OK);
        } else if (DataCameraGetPushStateInfo.getInstance().getSDCardInsertState()) {
            if (DJIMediaManager.mSingleThreadExecutor == null) {
                DJIMediaManager.mSingleThreadExecutor = Executors.newSingleThreadExecutor();
            }
            if (DJIMediaManager.mAlbumManager == null) {
                DJIMediaManager.mAlbumManager = AlbumManager.getInstance(DeviceType.litchiS);
            }
            // A version of 4 or higher walks the exact sub-file list starting at index 0; older
            // versions probe thumbnails downward from sub-index 8, so at most eight sub-images can
            // be found that way.
            if (DataCameraGetPushStateInfo.getInstance().getVerstion() >= 4) {
                getSubMediaInfo(cameraDownloadListener, this.mId, 0);
            } else {
                checkPanoramaAvailableSubindex(8, this, cameraDownloadListener);
            }
        } else {
            CallbackDispatcher.postDownloadFailure(cameraDownloadListener, DJICameraError.CAMERA_NO_SDCARD);
        }
    }

    public void fetchThumbnail(CameraDownloadListener<Bitmap> cameraDownloadListener) {
        if (DJIMediaManager.mSingleThreadExecutor == null) {
            DJIMediaManager.mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        if (DJIMediaManager.mAlbumManager == null) {
            DJIMediaManager.mAlbumManager = AlbumManager.getInstance(DeviceType.litchiS);
        }
        if (ServiceManager.getInstance().isConnected()) {
            DJIAlbumFileInfo mediaInfoParseAlbumFile = mediaInfoParseAlbumFile(this);
            // Logs type, index and sub-index at error level on every thumbnail request.
            Log.e(this.TAG, "fetch thumbnail " + this.mFileType.toString() + " index: " + this.mId + " subindex: " + this.mSubIndex);
            if ((this.mFileType != MediaType.Panorama && this.mSubIndex == 0) || (this.mFileType == MediaType.Panorama && this.mSubIndex == 0)) {
                downloadOneThumbnail(mediaInfoParseAlbumFile, cameraDownloadListener);
            } else {
                downloadOnePanoThumbnail(mediaInfoParseAlbumFile, cameraDownloadListener);
            }
        } else {
            CallbackDispatcher.postDownloadFailure(cameraDownloadListener, DJICameraError.CAMERA_CONNECTION_NOT_OK);
        }
    }

    /**
     * Needs no sub-index routing; the request is built directly from this object.
     */
    protected void fetchTimelapsePreviewImage(CameraDownloadListener<Bitmap> cameraDownloadListener) {
        if (DJIMediaManager.mSingleThreadExecutor == null) {
            DJIMediaManager.mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        if (DJIMediaManager.mAlbumManager == null) {
            DJIMediaManager.mAlbumManager = AlbumManager.getInstance(DeviceType.litchiS);
        }
        if (ServiceManager.getInstance().isConnected()) {
            downloadTimelapsePreviewImage(mediaInfoParseAlbumFile(this), cameraDownloadListener);
        } else {
            CallbackDispatcher.postDownloadFailure(cameraDownloadListener, DJICameraError.CAMERA_CONNECTION_NOT_OK);
        }
    }

    public String getCreatedDate() {
        // Formats mTimeCreated in the device's time zone; in Android's DateFormat, "kk" is the
        // hour in the range 1 to 24.
        return DateFormat.format("yyyy-MM-dd kk:mm:ss", this.mTimeCreated).toString();
    }

    public String getFileName() {
        // The index wraps modulo 999 before being padded to four digits, so mId 1000 gives 0001
        // and mId 12 gives 0012; sub-index 3 of a JPG then ends in 0012_03.jpg.
        int i = this.mId % 999;
        this.mFileName = "DJI_" + String.format("%04d", new Object[]{Integer.valueOf(i)}) + getExt();
        if (this.mSubIndex > 0) {
            this.mFileName = "DJI_" + String.format("%04d", new Object[]{Integer.valueOf(i)}) + "_" + String.format("%02d", new Object[]{Integer.valueOf(this.mSubIndex)}) + getExt();
        }
        return this.mFileName;
    }

    /**
     * Builds the same name as getFileName without the extension and leaves mFileName untouched.
     */
    public String getFileNameWithoutExtension() {
        int i = this.mId % 999;
        String str = "DJI_" + String.format("%04d", new Object[]{Integer.valueOf(i)});
        if (this.mSubIndex > 0) {
            return "DJI_" + String.format("%04d", new Object[]{Integer.valueOf(i)}) + "_" + String.format("%02d", new Object[]{Integer.valueOf(this.mSubIndex)});
        }
        return str;
    }

    public int getId() {
        return this.mId;
    }

    public MediaType getMediaType() {
        return this.mFileType;
    }

    // Unpacks year (since 1980), month, day, hour, minute and second from the packed timestamp.
    protected void parseTime(long j) {
        // The raw value is stored first, so it is kept even if the parse below fails, in which
        // case mTimeCreated keeps its previous value.
        this.mTimeCreatedOrg = j;
        // Year is 1980 plus the bits from 25 up. Month takes 4 bits from bit 21, day 5 bits from
        // 16, hour 5 bits from 11, minute 6 bits from 5, and seconds the low 5 bits used as they
        // are, so low bits of 20 give 20 seconds.
        String valueOf = String.valueOf((int) (1980L + (j >> 25)));
        String stringBuilder = new StringBuilder(String.valueOf(valueOf)).append("-").append((int) ((j >> 21) & 15)).append("-").append((int) ((j >> 16) & 31)).append(" ").append((int) ((j >> 11) & 31)).append(":").append((int) ((j >> 5) & 63)).append(":").append((int) (31 & j)).toString();
        // Unpadded fields still parse with this pattern. Because SimpleDateFormat is lenient by
        // default, out-of-range values roll over, so a month of 13 moves into the next year
        // instead of failing.
        java.text.DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            this.mTimeCreated = simpleDateFormat.parse(stringBuilder).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
