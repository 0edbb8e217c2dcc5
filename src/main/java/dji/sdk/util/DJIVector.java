/*
 * Mutable public x, y and z floats, with no units or frame attached.
 */
package dji.sdk.util;

/**
 * A direction or offset in three dimensions.
 */
public class DJIVector {
    public float x;
    public float y;
    public float z;

    public DJIVector(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
