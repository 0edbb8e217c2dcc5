/*
 * Marks a CameraBase as thermal and as the Tau 336 variant, and reports the shared XT display
 * name.
 */
package dji.sdk.Camera;

/**
 * The Zenmuse XT thermal camera with the 336-pixel-wide Tau core.
 */
public class Tau336Camera extends CameraBase {
    public Tau336Camera() {
    }

    @Override
    public String getDisplayName() {
        // Tau640Camera returns this same name, so only the Tau checks tell the two apart.
        return DJICameraDisplayNameXT;
    }

    @Override
    public boolean isThermalImagingCamera() {
        return true;
    }

    @Override
    protected boolean isTau336Camera() {
        return true;
    }
}
