/*
 * Forwards calls to two converter singletons: PhotoLock goes to TimeoutLock and RecordLock goes to
 * LoggingTimeoutLock. Neither wrapper holds state of its own. Each lock is therefore one pending
 * wait for the whole process, so overlapping photo requests contend for the same lock, as do
 * overlapping record requests.
 */
package dji.sdk.Camera;

/**
 * The two single-pending waits of the photo and record tasks, over the converter's timeout locks:
 * arm before sending, then await the result (two seconds at most); getResult stays false on a
 * timeout.
 */
class WaitLockWrapper {
    /**
     * Photo and record waits go to different locks, so one can be pending while the other is.
     */
    static class PhotoLock {
        private static final PhotoLock INSTANCE = new PhotoLock();

        static PhotoLock getInstance() {
            return INSTANCE;
        }

        void arm() {
            CameraSettingsConverter.TimeoutLock.getInstance().startWaiting();
        }

        void await() {
            CameraSettingsConverter.TimeoutLock.getInstance().waitForResult();
        }

        boolean getResult() {
            return CameraSettingsConverter.TimeoutLock.getInstance().getResult();
        }
    }

    static class RecordLock {
        private static final RecordLock INSTANCE = new RecordLock();

        static RecordLock getInstance() {
            return INSTANCE;
        }

        void arm() {
            CameraSettingsConverter.LoggingTimeoutLock.getInstance().startWaiting();
        }

        void await() {
            CameraSettingsConverter.LoggingTimeoutLock.getInstance().waitForResult();
        }

        boolean getResult() {
            return CameraSettingsConverter.LoggingTimeoutLock.getInstance().getResult();
        }
    }
}
