/*
 * Adds nothing to CameraBase except returning the Phantom 3 Standard display name constant.
 */
package dji.sdk.Camera;

/**
 * The Phantom 3 Standard's camera.
 */
public class Phantom3StandardCamera extends CameraBase {
    public Phantom3StandardCamera() {
    }

    @Override
    public String getDisplayName() {
        return DJICameraDisplayNamePhantom3StandardCamera;
    }
}
