/*
 * When run, passes CameraBase's static exposure parameters to its static exposure-values callback.
 */
package dji.sdk.Camera;

class ResultDispatchTask implements Runnable {
    final CameraBase owner;

    ResultDispatchTask(CameraBase owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CameraBase.exposureValuesCallback.onResult(CameraBase.exposureParameters);
    }
}
