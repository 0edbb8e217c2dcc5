/*
 * Delivers one gimbal config snapshot to the handheld gimbal's static config listener when run.
 */
package dji.sdk.Gimbal;

import dji.sdk.Gimbal.DJIGimbal.DJIGimbalConfig;

class ConfigUpdateRunnable implements Runnable {
    final HandheldGimbal handheldGimbal;
    private final DJIGimbalConfig config;

    ConfigUpdateRunnable(HandheldGimbal handheldGimbal, DJIGimbalConfig config) {
        this.handheldGimbal = handheldGimbal;
        this.config = config;
    }

    @Override
    public void run() {
        // The listener is read when the runnable runs, not when it was posted.
        HandheldGimbal.configListener.onGimbalConfigUpdate(this.handheldGimbal, this.config);
    }
}
