/*
 * Adds nothing to X3Camera; it only gives that camera another type.
 */
package dji.sdk.Camera;

/**
 * The Zenmuse X3 on an Inspire or M100: the same camera as X3Camera.
 */
public class ZenmuseX3Camera extends X3Camera {
    public ZenmuseX3Camera() {
    }
}
