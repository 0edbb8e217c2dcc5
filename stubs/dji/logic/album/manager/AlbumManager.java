/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.logic.album.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import common.util.file.storage.StorageUtil;
import dji.logic.album.model.DJIAlbumDirInfo;
import dji.logic.album.model.DJIAlbumFile;
import dji.logic.album.model.DJIAlbumFileInfo;
import dji.logic.album.model.DJIAlbumPullErrorType;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DroneStandIn;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera's album: the files on the stand-in drone's SD card (kept in the drone's state under
 * "camera.album", so a drone reset empties it; a test puts files there with {@link #addFile}).
 * A pull answers on the calling thread: the list, or one file's bytes written to the device
 * layer's cache folder (where the SDK copies them from), or its picture decoded.
 */
public class AlbumManager {
    private static final AlbumManager INSTANCE = new AlbumManager();
    static final String CACHE_DIR = "/CACHE_IMAGE/";

    private static class StoredFile {
        final DJIAlbumFileInfo info;
        final byte[] data;

        StoredFile(DJIAlbumFileInfo info, byte[] data) {
            this.info = info;
            this.data = data;
        }
    }

    public static AlbumManager getInstance(DeviceType deviceType) {
        return INSTANCE;
    }

    private static List<StoredFile> album() {
        DroneStandIn drone = DroneStandIn.getInstance();
        synchronized (drone) {
            List<StoredFile> files = drone.get("camera.album", null);
            if (files == null) {
                files = new ArrayList<>();
                drone.put("camera.album", files);
            }
            return files;
        }
    }

    /** Puts a file on the drone's SD card. */
    public void addFile(DJIAlbumFileInfo info, byte[] data) {
        info.length = data.length;
        info.fileSize = data.length;
        album().add(new StoredFile(info, data));
    }

    private StoredFile stored(DJIAlbumFileInfo info) {
        for (StoredFile f : album()) {
            if (f.info.index == info.index) {
                return f;
            }
        }
        return null;
    }

    /** The file with this index, or null. */
    public DJIAlbumFileInfo find(int index) {
        DJIAlbumFileInfo key = new DJIAlbumFileInfo();
        key.index = index;
        StoredFile f = stored(key);
        return f == null ? null : f.info;
    }

    /** Removes the file with this index; false if there is none. */
    public boolean delete(int index) {
        List<StoredFile> files = album();
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).info.index == index) {
                files.remove(i);
                return true;
            }
        }
        return false;
    }

    public void pullDirInfo(AlbumCallbacks.PullListener<DJIAlbumDirInfo> listener) {
        if (!DroneStandIn.getInstance().isConnected()) {
            listener.onFailure(DJIAlbumPullErrorType.TIMEOUT);
            return;
        }
        AlbumPullState.getInstance().start();
        listener.onStart();
        DJIAlbumDirInfo dir = new DJIAlbumDirInfo();
        for (StoredFile f : album()) {
            dir.fileInfos.add(f.info);
        }
        listener.onProgress(dir.fileInfos.size(), dir.fileInfos.size());
        listener.onSuccess(dir);
    }

    private void pullData(DJIAlbumFileInfo info, String cacheName, AlbumPullCallbacks.PullListener<DJIAlbumFile> listener) {
        StoredFile f = start(info, listener);
        if (f == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(StorageUtil.getDirPath(null, CACHE_DIR) + cacheName)) {
            out.write(f.data);
        } catch (IOException e) {
            listener.onFailure(DJIAlbumPullErrorType.FAILED);
            return;
        }
        listener.onProgress(f.data.length, f.data.length);
        listener.onSuccess(new DJIAlbumFile());
    }

    private void pullPicture(DJIAlbumFileInfo info, AlbumPullCallbacks.PullListener<DJIAlbumFile> listener) {
        StoredFile f = start(info, listener);
        if (f == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(f.data, 0, f.data.length);
        if (bitmap == null) {
            listener.onFailure(DJIAlbumPullErrorType.FAILED);
            return;
        }
        DJIAlbumFile file = new DJIAlbumFile();
        file.bitmap = bitmap;
        listener.onProgress(f.data.length, f.data.length);
        listener.onSuccess(file);
    }

    private StoredFile start(DJIAlbumFileInfo info, AlbumPullCallbacks.PullListener<DJIAlbumFile> listener) {
        if (!DroneStandIn.getInstance().isConnected()) {
            listener.onFailure(DJIAlbumPullErrorType.TIMEOUT);
            return null;
        }
        StoredFile f = stored(info);
        if (f == null) {
            listener.onFailure(DJIAlbumPullErrorType.FAILED);
            return null;
        }
        AlbumPullState.getInstance().start();
        listener.onStart();
        return f;
    }

    public void pullMediaData(DJIAlbumFileInfo info, AlbumPullCallbacks.PullListener<DJIAlbumFile> listener) {
        pullData(info, info.getCacheFileName(), listener);
    }

    public void pullPanoMediaData(DJIAlbumFileInfo info, AlbumPullCallbacks.PullListener<DJIAlbumFile> listener) {
        pullData(info, info.getPanoCacheFileName(), listener);
    }

    public void pullThumbnail(DJIAlbumFileInfo info, AlbumPullCallbacks.PullListener<DJIAlbumFile> listener) {
        pullPicture(info, listener);
    }

    public void pullPreviewImage(DJIAlbumFileInfo info, AlbumPullCallbacks.PullListener<DJIAlbumFile> listener) {
        pullPicture(info, listener);
    }

    public void pullPanoThumbnail(DJIAlbumFileInfo info, AlbumPullCallbacks.PullListener<DJIAlbumFile> listener) {
        pullPicture(info, listener);
    }

    public void pullPanoPreviewImage(DJIAlbumFileInfo info, AlbumPullCallbacks.PullListener<DJIAlbumFile> listener) {
        pullPicture(info, listener);
    }

    public void pullTimelapsePreviewImage(DJIAlbumFileInfo info, AlbumPullCallbacks.PullListener<DJIAlbumFile> listener) {
        pullPicture(info, listener);
    }

    /** Pulls answer at once, so nothing is left to cancel. */
    public void stop() {
        AlbumPullState.getInstance().reset();
    }
}
