package com.daltator.dji.controller;

import android.graphics.PointF;

import com.google.android.gms.maps.model.LatLng;

/**
 * Each instance owns native state referenced through cdata; native_finalize releases it when the
 * object is collected.
 */
public class LocalCartesian {

    static {
        System.loadLibrary("local_cartesian");
    }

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


    private native void native_init();
    private native void native_finalize();
    private native void reset(double lat, double lon, double height);
    private native double[] forward(double lat, double lon, double height);
    private native double[] reverse(double xEast, double yNorth, double zUp);


    private long cdata;
}
