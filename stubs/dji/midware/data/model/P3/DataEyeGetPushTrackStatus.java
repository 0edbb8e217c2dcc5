/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** The tracked target: its box in the image (centre and size, 0..1), the tracking state and trouble. */
public class DataEyeGetPushTrackStatus extends DataPushBase {
    private static final DataEyeGetPushTrackStatus INSTANCE = new DataEyeGetPushTrackStatus();

    public enum TrackMode {
        LOST, NORMAL, WEAK, DETECT_AFTER_LOST, TRACKING, CONFIRM
    }

    public enum TrackException {
        NONE, RC_HALT, LOW_DETECT, SHAKE, TOO_HIGH, OBSTACLE, PITCH_LOW, TOO_FAR, TOO_CLOSE, DRONE_TOO_HIGH,
        DRONE_TOO_LOW, TOO_SMALL, TOO_LARGE, NO_FEATURE;

        public int value() {
            return ordinal();
        }
    }

    private float centerX;
    private float centerY;
    private float width;
    private float height;
    private TrackMode rectMode = TrackMode.LOST;
    private TrackException exception = TrackException.NONE;
    private boolean humanTarget;

    public static DataEyeGetPushTrackStatus getInstance() {
        return INSTANCE;
    }

    public float getCenterX() { return centerX; }
    public float getCenterY() { return centerY; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public void setRect(float centerX, float centerY, float width, float height) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
    }
    public TrackMode getRectMode() { return rectMode; }
    public void setRectMode(TrackMode rectMode) { this.rectMode = rectMode; }
    public TrackException getException() { return exception; }
    public void setException(TrackException exception) { this.exception = exception; }
    public boolean isHumanTarget() { return humanTarget; }
    public void setHumanTarget(boolean humanTarget) { this.humanTarget = humanTarget; }
}
