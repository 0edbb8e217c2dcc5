/*
 * Runnable that, when run, passes CameraComponent's static pendingValue to its static
 * resultCallback, reading both at that moment.
 */
package dji.sdk.Camera;

class ComponentResultDispatchTask implements Runnable {
    final CameraComponent owner;

    ComponentResultDispatchTask(CameraComponent owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CameraComponent.resultCallback.onResult(CameraComponent.pendingValue);
    }
}
