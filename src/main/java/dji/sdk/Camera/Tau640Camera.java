/*
 * Marks a CameraBase as thermal and as the Tau 640 variant, and reports the shared XT display
 * name.
 */
package dji.sdk.Camera;

/**
 * The Zenmuse XT thermal camera with the 640-pixel-wide Tau core.
 */
public class Tau640Camera extends CameraBase {
    public Tau640Camera() {
    }

    @Override
    public String getDisplayName() {
        // Tau336Camera returns this same name, so only the Tau checks tell the two apart.
        return DJICameraDisplayNameXT;
    }

    @Override
    public boolean isThermalImagingCamera() {
        return true;
    }

    @Override
    protected boolean isTau640Camera() {
        return true;
    }
}
