/*
 * Adds nothing to CameraBase except returning the Phantom 3 Professional display name constant.
 */
package dji.sdk.Camera;

/**
 * The Phantom 3 Professional's camera.
 */
public class Phantom3ProfessionalCamera extends CameraBase {
    public Phantom3ProfessionalCamera() {
    }

    @Override
    public String getDisplayName() {
        return DJICameraDisplayNamePhantom3ProfessionalCamera;
    }
}
