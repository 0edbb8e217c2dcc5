/*
 * Runnable that hands the static CameraBase.currentMedia to the static newMediaFileCallback when
 * run.
 */
package dji.sdk.Camera;

class ResultDispatchRunnable implements Runnable {
    final CameraBase camera;

    ResultDispatchRunnable(CameraBase cameraBase) {
        this.camera = cameraBase;
    }

    @Override
    public void run() {
        CameraBase.newMediaFileCallback.onResult(CameraBase.currentMedia);
    }
}
