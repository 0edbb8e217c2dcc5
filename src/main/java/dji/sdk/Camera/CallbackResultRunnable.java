/*
 * Runnable that passes the static CameraBase.exposureParameters to the static
 * exposureValuesCallback, reading both at the moment run() executes.
 */
package dji.sdk.Camera;

class CallbackResultRunnable implements Runnable {
    final CameraBase camera;

    CallbackResultRunnable(CameraBase cameraBase) {
        this.camera = cameraBase;
    }

    @Override
    public void run() {
        CameraBase.exposureValuesCallback.onResult(CameraBase.exposureParameters);
    }
}
