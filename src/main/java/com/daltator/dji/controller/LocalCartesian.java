package com.daltator.dji.controller;

import android.graphics.PointF;

import com.google.android.gms.maps.model.LatLng;

/**
 * A local tangent plane on the WGS84 ellipsoid: forward turns a geodetic position into metres
 * east, north and up of the origin, reverse turns them back. Each instance owns its origin.
 */
public class LocalCartesian {

    public LocalCartesian() {
        native_init();
    }

    @Override
    protected void finalize() throws Throwable {
        native_finalize();
        super.finalize();
    }

    /**
     * Sets the local origin at height zero; forward and reverse are relative to it.
     */
    public void reset(LatLng o) {
        reset(o.latitude, o.longitude, 0);
    }

    public PointF forward(LatLng pos) {
        double[] pos_m = forward(pos.latitude, pos.longitude, 0);
        // Only east and north are kept; the up component is dropped and precision is cut to float.
        return new PointF((float)pos_m[0], (float)pos_m[1]);
    }

    public LatLng reverse(PointF pos) {
        double[] pos_latlon = reverse(pos.x, pos.y, 0);
        return new LatLng(pos_latlon[0], pos_latlon[1]);
    }


    private void native_init() {
        reset(0, 0, 0);
    }

    private void native_finalize() {
    }

    private void reset(double lat, double lon, double height) {
        double phi = Math.toRadians(lat), lambda = Math.toRadians(lon);
        mSinLat = Math.sin(phi);
        mCosLat = Math.cos(phi);
        mSinLon = Math.sin(lambda);
        mCosLon = Math.cos(lambda);
        mOrigin = toEcef(lat, lon, height);
    }

    private double[] forward(double lat, double lon, double height) {
        double[] p = toEcef(lat, lon, height);
        double dx = p[0] - mOrigin[0], dy = p[1] - mOrigin[1], dz = p[2] - mOrigin[2];
        return new double[] {
                -mSinLon * dx + mCosLon * dy,
                -mSinLat * mCosLon * dx - mSinLat * mSinLon * dy + mCosLat * dz,
                mCosLat * mCosLon * dx + mCosLat * mSinLon * dy + mSinLat * dz};
    }

    private double[] reverse(double xEast, double yNorth, double zUp) {
        double x = mOrigin[0] - mSinLon * xEast - mSinLat * mCosLon * yNorth + mCosLat * mCosLon * zUp;
        double y = mOrigin[1] + mCosLon * xEast - mSinLat * mSinLon * yNorth + mCosLat * mSinLon * zUp;
        double z = mOrigin[2] + mCosLat * yNorth + mSinLat * zUp;
        // Geodetic latitude by fixed-point iteration, which converges in a few steps away from the
        // Earth's centre.
        double p = Math.hypot(x, y);
        double phi = Math.atan2(z, p * (1 - E2));
        double height = 0;
        for (int i = 0; i < 10; i++) {
            double n = A / Math.sqrt(1 - E2 * Math.sin(phi) * Math.sin(phi));
            height = p / Math.cos(phi) - n;
            phi = Math.atan2(z, p * (1 - E2 * n / (n + height)));
        }
        return new double[] {Math.toDegrees(phi), Math.toDegrees(Math.atan2(y, x)), height};
    }

    private static double[] toEcef(double lat, double lon, double height) {
        double phi = Math.toRadians(lat), lambda = Math.toRadians(lon);
        double n = A / Math.sqrt(1 - E2 * Math.sin(phi) * Math.sin(phi));
        return new double[] {
                (n + height) * Math.cos(phi) * Math.cos(lambda),
                (n + height) * Math.cos(phi) * Math.sin(lambda),
                (n * (1 - E2) + height) * Math.sin(phi)};
    }

    private static final double A = 6378137.0;
    private static final double F = 1 / 298.257223563;
    private static final double E2 = F * (2 - F);

    private double[] mOrigin;
    private double mSinLat, mCosLat, mSinLon, mCosLon;
}
