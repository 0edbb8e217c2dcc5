package com.daltator.dji.controller;

import android.graphics.PointF;

/**
 * Java wrapper over a native spline library; the spline parameter t runs over point indices, so t
 * = i is near the i-th input point.
 */
public class TrajSpline {
    static {
        System.loadLibrary("splinter_lib");
    }

    /**
     * Read and written only by native code; it holds the native spline state, so one instance owns
     * one spline set.
     */
    private long cdata;  // Handle to the native spline data.

    public TrajSpline()
    {
    }
    // Native C++ methods.
    public native boolean add_data(double[] x, double[] y, int maxIndex);
    public native void init_splines();
    private native double[] get_point(double t);
    private native double[] get_derivative(double t);
    private native double[] get_d_derivative(double t);
    private native double get_closest_point(double nearest_t, double drone_x, double drone_y);

    // Convenience method for getting a point on spline
    public PointF get_point(float t) {
        double[] d_result = get_point((double) t);
        // Native results are {x, y} in the local metric frame, narrowed to float.
        PointF result = new PointF((float) d_result[0], (float) d_result[1]);
        return result;
    }

    public PointF get_derivative(float t){
        double[] d_result = get_derivative((double) t);
        PointF result = new PointF((float) d_result[0], (float) d_result[1]);
        return result;
    }

    public PointF get_d_derivative(float t){
        double[] d_result = get_d_derivative((double) t);
        PointF result = new PointF((float) d_result[0], (float) d_result[1]);
        return result;
    }

    public float getClosestPoint(float nearest_t, float drone_x, float drone_y){
        return (float) get_closest_point((double) nearest_t, (double) drone_x, (double) drone_y );
    }
}
