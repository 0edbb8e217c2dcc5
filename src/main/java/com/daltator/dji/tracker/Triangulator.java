/*
 * Converts between geodetic positions, a local north-east-down frame and image pixels, using a
 * fixed pinhole model. LLA2NED caches a LocalCartesian for the last origin under the object's lock
 * and rebuilds it only when the origin changes. stopTriangulation clears that cache. project2d and
 * pixelToAngle depend only on their arguments and the constants, so they need no lock.
 */
package com.daltator.dji.tracker;

import android.graphics.PointF;

import com.daltator.dji.controller.LocalCartesian;
import com.google.android.gms.maps.model.LatLng;

/**
 * Camera geometry for the tracker and orbit controllers. Pixel coordinates are those of a
 * 3840 x 2160 image (tracker pixels times 3) seen through a pinhole camera with a 94 degree
 * horizontal field of view, the principal point at the image centre.
 */
public class Triangulator {
    private static final double IMAGE_WIDTH = 3840;
    private static final double IMAGE_HEIGHT = 2160;
    private static final double HORIZONTAL_FOV_DEGREES = 94;
    /**
     * Focal length in pixels is half the width over the tangent of half the field of view: 1920 /
     * tan(47°) ≈ 1790.
     */
    private static final double FOCAL_PX = (IMAGE_WIDTH / 2) / Math.tan(Math.toRadians(HORIZONTAL_FOV_DEGREES / 2));

    private LocalCartesian mLocalCartesian;
    private LatLng mOrigin;

    public Triangulator() {
    }

    /**
     * Forgets the NED origin, so the next LLA2NED call sets it up again.
     */
    public synchronized void stopTriangulation() {
        mLocalCartesian = null;
        mOrigin = null;
    }

    /**
     * North, east and down of (lat, lon, alt) from the origin (lat0, lon0) at height zero, in
     * metres, written to outNED[0..2].
     */
    public synchronized void LLA2NED(double lat, double lon, double alt, double lat0, double lon0, double[] outNED) {
        LatLng origin = new LatLng(lat0, lon0);
        // LatLng equality compares coordinates, so repeated calls with the same origin reuse the
        // projection.
        if (mLocalCartesian == null || !origin.equals(mOrigin)) {
            mLocalCartesian = new LocalCartesian();
            mLocalCartesian.reset(origin);
            mOrigin = origin;
        }
        PointF eastNorth = mLocalCartesian.forward(new LatLng(lat, lon));
        // forward's x is east and its y is north; they are swapped here into north-first order.
        // Down is the negated altitude because the origin sits at height zero.
        outNED[0] = eastNorth.y;
        outNED[1] = eastNorth.x;
        outNED[2] = -alt;
    }

    /**
     * Projects the point p (NED) into the image of a camera at d (NED) whose gimbal attitude is
     * (roll, pitch, yaw) in degrees; writes the pixel to outUV. The camera looks along the
     * gimbal's x axis, image right is its y axis and image down its z axis.
     */
    public void project2d(double gRoll, double gPitch, double gYaw, double dN, double dE, double dD,
                          double pN, double pE, double pD, int[] outUV) {
        double n = pN - dN, e = pE - dE, d = pD - dD;
        double cy = Math.cos(Math.toRadians(gYaw)), sy = Math.sin(Math.toRadians(gYaw));
        double cp = Math.cos(Math.toRadians(gPitch)), sp = Math.sin(Math.toRadians(gPitch));
        double cr = Math.cos(Math.toRadians(gRoll)), sr = Math.sin(Math.toRadians(gRoll));
        // World to camera: undo yaw about down, then pitch about right, then roll about forward.
        double x1 = cy * n + sy * e, y1 = -sy * n + cy * e, z1 = d;
        double x2 = cp * x1 - sp * z1, z2 = sp * x1 + cp * z1;
        double y3 = cr * y1 + sr * z2, z3 = -sr * y1 + cr * z2;
        // Divides by x2, the depth along the view axis. A point straight ahead (y3 = z3 = 0) lands
        // at (1920, 1080), the image centre.
        outUV[0] = (int) Math.round(IMAGE_WIDTH / 2 + FOCAL_PX * y3 / x2);
        outUV[1] = (int) Math.round(IMAGE_HEIGHT / 2 + FOCAL_PX * z3 / x2);
    }

    /**
     * Angle in radians from the ray through (u2, v2), the framing centre, to the ray through
     * (u1, v1), the target: [0] is yaw, positive when the target is right of the centre; [1] is
     * pitch, positive when it is below.
     */
    public void pixelToAngle(int u1, int v1, int u2, int v2, double[] outRad) {
        // Each pixel becomes its own angle through atan(offset / focal), and the two angles are
        // subtracted, because pixel offsets are not proportional to angle away from the centre.
        // For example, u1 = 3710 and u2 = 1920 give atan(1790 / 1790), about π/4.
        outRad[0] = Math.atan((u1 - IMAGE_WIDTH / 2) / FOCAL_PX) - Math.atan((u2 - IMAGE_WIDTH / 2) / FOCAL_PX);
        outRad[1] = Math.atan((v1 - IMAGE_HEIGHT / 2) / FOCAL_PX) - Math.atan((v2 - IMAGE_HEIGHT / 2) / FOCAL_PX);
    }
}
