/*
 * Runnable that delivers the shared static lens state to the listener just registered.
 */
package dji.sdk.Camera;

class LensStateInitNotifier implements Runnable {
    final AbstractCamera owner;

    LensStateInitNotifier(AbstractCamera cam) {
        this.owner = cam;
    }

    @Override
    public void run() {
        AbstractCamera.lensStateCallback.onResult(AbstractCamera.lensState);
    }
}
