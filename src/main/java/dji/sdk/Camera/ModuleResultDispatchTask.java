/*
 * Runnable that, when run, posts CameraBase's static systemState to its static
 * systemStateCallback, reading both at that moment.
 */
package dji.sdk.Camera;

class ModuleResultDispatchTask implements Runnable {
    final CameraBase owner;

    ModuleResultDispatchTask(CameraBase owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CameraBase.systemStateCallback.onResult(CameraBase.systemState);
    }
}
