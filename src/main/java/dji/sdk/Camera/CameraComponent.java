/*
 * Static, process-wide state for the camera code: every field starts null or false, and the class
 * itself cannot be instantiated. The photo and video started flags are separate singletons of one
 * small type, each changed only through its mark calls.
 */
package dji.sdk.Camera;

import dji.sdk.Camera.DJICamera.CameraGeneratedNewMediaFileCallback;
import dji.sdk.Camera.DJICamera.CameraSDCardState;
import dji.sdk.Camera.DJICamera.CameraSystemState;
import dji.sdk.Camera.DJICamera.CameraUpdatedSDCardStateCallback;
import dji.sdk.Camera.DJICamera.CameraUpdatedSystemStateCallback;

/**
 * What the photo and record tasks and their notifiers share: the pending new-media result, the
 * system (one) and SD card (two) states with their callbacks, and whether a photo or a video has
 * been started.
 */
class CameraComponent {
    /**
     * Package-private statics, so any class in this package can read or replace them; nothing here
     * resets them.
     */
    static CameraGeneratedNewMediaFileCallback resultCallback = null;
    static DJIMedia pendingValue = null;
    static CameraUpdatedSystemStateCallback stateCallbackOne = null;
    static CameraSystemState stateOne = null;
    static CameraUpdatedSDCardStateCallback stateCallbackTwo = null;
    static CameraSDCardState stateTwo = null;

    private CameraComponent() {
    }

    /** Whether a shooting job was confirmed started and not yet stopped. */
    static class ShootingState {
        /**
         * False until markStarted; the mark calls only assign, so repeating either changes
         * nothing.
         */
        private boolean started;

        void markStarted() {
            this.started = true;
        }

        void markStopped() {
            this.started = false;
        }
    }

    static final class photoState extends ShootingState {
        /**
         * Each subclass has its own instance and flag, so photo and video are tracked apart.
         */
        private static final photoState INSTANCE = new photoState();

        static photoState getInstance() {
            return INSTANCE;
        }
    }

    static final class videoState extends ShootingState {
        private static final videoState INSTANCE = new videoState();

        static videoState getInstance() {
            return INSTANCE;
        }
    }
}
