/*
 * Adds nothing to CameraBase except returning the Phantom 3 Advanced display name constant.
 */
package dji.sdk.Camera;

/**
 * The Phantom 3 Advanced's camera.
 */
public class Phantom3AdvancedCamera extends CameraBase {
    public Phantom3AdvancedCamera() {
    }

    @Override
    public String getDisplayName() {
        return DJICameraDisplayNamePhantom3AdvancedCamera;
    }
}
