/*
 * Runnable that hands the shared static lens state to the registered listener after each pushed
 * update.
 */
package dji.sdk.Camera;

class LensStateNotifier implements Runnable {
    final AbstractCamera owner;

    LensStateNotifier(AbstractCamera cam) {
        this.owner = cam;
    }

    @Override
    public void run() {
        AbstractCamera.lensStateCallback.onResult(AbstractCamera.lensState);
    }
}
