/*
 * Runs the static SD card state callback with the static state as it stands at run time, not when
 * the task was made.
 */
package dji.sdk.Camera;

/**
 * Hands the SD card state in CameraBase to its SD card state callback.
 */
class SDCardStateDispatchTask implements Runnable {
    final CameraBase owner;

    SDCardStateDispatchTask(CameraBase owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CameraBase.sdCardStateCallback.onResult(CameraBase.sdCardState);
    }
}
