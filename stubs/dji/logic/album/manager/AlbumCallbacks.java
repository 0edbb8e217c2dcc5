/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.logic.album.manager;

import dji.logic.album.model.DJIAlbumPullErrorType;

/** Listener of a pull of the camera's album list. */
public class AlbumCallbacks {
    public interface PullListener<T> {
        void onStart();

        void onRateUpdate(long currentSpeed, long averageSpeed, long timeLeft);

        void onProgress(long total, long current);

        void onSuccess(T result);

        void onFailure(DJIAlbumPullErrorType error);
    }
}
