/*
 * Adds nothing to CameraBase except returning the Phantom 4 display name constant.
 */
package dji.sdk.Camera;

/**
 * The Phantom 4's camera.
 */
public class Phantom4Camera extends CameraBase {
    public Phantom4Camera() {
    }

    @Override
    public String getDisplayName() {
        return DJICameraDisplayNamePhantom4Camera;
    }
}
