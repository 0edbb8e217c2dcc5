/*
 * Keeps the latest gimbal attitude in static fields and maps between flight directions and image
 * points with a pinhole camera model. Every method is static synchronized, so they all share the
 * class lock and an attitude update never lands halfway through a projection. Until
 * updateGimbalParam first runs, the attitude is all zero.
 */
package dji.sdk.util;

/**
 * Geometry between the camera image and flight directions for tap-fly: the camera looks along
 * the gimbal's attitude (yaw, pitch, roll in radians, kept from the latest gimbal push), and an
 * image point is (x, y) in 0..1 from the top left corner.
 */
public class DirectionCalculate {
    /** Horizontal field of view of the camera. */
    static final double HORIZONTAL_FOV = Math.toRadians(81.9d);
    /** Height over width of the video image. */
    static final double ASPECT = 9.0d / 16.0d;

    private static float gimbalYaw;
    private static float gimbalPitch;
    private static float gimbalRoll;

    public static synchronized void updateGimbalParam(float yaw, float pitch, float roll) {
        gimbalYaw = yaw;
        gimbalPitch = pitch;
        gimbalRoll = roll;
    }

    /**
     * The image point towards which the aircraft moves: the direction (x forward, y right, z
     * down, in the frame the gimbal yaw is measured in) seen through the camera. Directions
     * behind the camera give the image centre.
     */
    public static synchronized float[] calculateCurrMovingDir(float[] direction) {
        double cy = Math.cos(gimbalYaw), sy = Math.sin(gimbalYaw);
        double cp = Math.cos(gimbalPitch), sp = Math.sin(gimbalPitch);
        double cr = Math.cos(gimbalRoll), sr = Math.sin(gimbalRoll);
        // direction must hold at least three values; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        double x = direction[0], y = direction[1], z = direction[2];
        // Undo yaw, then pitch (positive looks up), then roll: camera frame forward/right/down.
        double x1 = cy * x + sy * y;
        double y1 = -sy * x + cy * y;
        double forward = cp * x1 - sp * z;
        double z1 = sp * x1 + cp * z;
        double right = cr * y1 + sr * z1;
        double down = -sr * y1 + cr * z1;
        // Points at or behind the image plane would divide by zero or flip sides, so they map to
        // the centre instead.
        if (forward <= 0.0d) {
            return new float[] {0.5f, 0.5f};
        }
        // The focal length is measured in image widths. A direction whose right/forward ratio
        // equals the tangent of half the field of view lands at u = 0.5 + 0.5 = 1.0, the right
        // edge.
        double focal = 0.5d / Math.tan(HORIZONTAL_FOV / 2.0d);
        float u = (float) (0.5d + focal * right / forward);
        // Dividing by ASPECT converts the offset from image widths into image heights, since v is
        // a fraction of the height.
        float v = (float) (0.5d + focal * down / forward / ASPECT);
        return new float[] {u, v};
    }

    /**
     * Turns an image point into the level image the aircraft steers by: the point is rotated
     * about the centre by the gimbal roll and kept inside the image.
     */
    public static synchronized void adjustXY(float[] out, float x, float y) {
        double dx = x - 0.5d;
        // y is scaled into width units so that the rotation is by a true angle, and it is scaled
        // back at 318. With zero roll, a point at x = 1.2 is clamped and comes out at 1.0.
        double dy = (y - 0.5d) * ASPECT;
        double c = Math.cos(gimbalRoll), s = Math.sin(gimbalRoll);
        double rx = c * dx - s * dy;
        double ry = (s * dx + c * dy) / ASPECT;
        out[0] = (float) Math.max(0.0d, Math.min(1.0d, 0.5d + rx));
        out[1] = (float) Math.max(0.0d, Math.min(1.0d, 0.5d + ry));
    }
}
