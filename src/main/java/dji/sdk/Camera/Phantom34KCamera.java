/*
 * Adds nothing to CameraBase except the display name constant it returns.
 */
package dji.sdk.Camera;

/**
 * The Phantom 3 4K's camera.
 */
public class Phantom34KCamera extends CameraBase {
    public Phantom34KCamera() {
    }

    @Override
    public String getDisplayName() {
        return DJICameraDisplayNamePhantom34KCamera;
    }
}
