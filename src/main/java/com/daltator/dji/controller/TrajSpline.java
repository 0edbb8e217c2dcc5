package com.daltator.dji.controller;

import android.graphics.PointF;

import java.util.Arrays;

/**
 * Natural cubic splines x(t) and y(t) through the drawn points; the spline parameter t runs over
 * point indices, so t = i is the i-th input point.
 */
public class TrajSpline {
    /**
     * Spline state: per coordinate, the values at t = 0..n and their second derivatives.
     */
    private double[] mX, mY, mX2, mY2;

    public TrajSpline()
    {
    }
    /**
     * Fits the splines through the points 0..maxIndex; false when there are fewer than two or a
     * coordinate is not finite.
     */
    public boolean add_data(double[] x, double[] y, int maxIndex) {
        if (maxIndex < 1 || x.length <= maxIndex || y.length <= maxIndex) {
            return false;
        }
        for (int i = 0; i <= maxIndex; i++) {
            if (Double.isNaN(x[i]) || Double.isInfinite(x[i]) || Double.isNaN(y[i]) || Double.isInfinite(y[i])) {
                return false;
            }
        }
        mX = Arrays.copyOf(x, maxIndex + 1);
        mY = Arrays.copyOf(y, maxIndex + 1);
        mX2 = secondDerivatives(mX);
        mY2 = secondDerivatives(mY);
        return true;
    }

    public void init_splines() {
        mX = mY = mX2 = mY2 = null;
    }

    private double[] get_point(double t) {
        return evaluate(t, 0);
    }

    private double[] get_derivative(double t) {
        return evaluate(t, 1);
    }

    private double[] get_d_derivative(double t) {
        return evaluate(t, 2);
    }

    /**
     * The parameter of the curve point nearest to (drone_x, drone_y), found by descending the
     * distance from nearest_t, so it is the local minimum next to that start.
     */
    private double get_closest_point(double nearest_t, double drone_x, double drone_y) {
        double last = mX.length - 1;
        double t = Math.max(0, Math.min(last, nearest_t));
        for (double step = 0.5; step > 1e-4; ) {
            double here = distance2(t, drone_x, drone_y);
            if (t + step <= last && distance2(t + step, drone_x, drone_y) < here) {
                t += step;
            } else if (t - step >= 0 && distance2(t - step, drone_x, drone_y) < here) {
                t -= step;
            } else {
                step /= 2;
            }
        }
        return t;
    }

    private double distance2(double t, double x, double y) {
        double[] p = evaluate(t, 0);
        return (p[0] - x) * (p[0] - x) + (p[1] - y) * (p[1] - y);
    }

    /**
     * Second derivatives of the natural cubic spline through v at unit spacing (zero at both
     * ends), by the tridiagonal (Thomas) solve.
     */
    private static double[] secondDerivatives(double[] v) {
        int n = v.length;
        double[] m = new double[n];
        double[] c = new double[n];
        for (int i = 1; i < n - 1; i++) {
            double rhs = 6 * (v[i + 1] - 2 * v[i] + v[i - 1]);
            double denominator = 4 - c[i - 1];
            c[i] = 1 / denominator;
            m[i] = (rhs - m[i - 1]) / denominator;
        }
        for (int i = n - 2; i >= 1; i--) {
            m[i] -= c[i] * m[i + 1];
        }
        return m;
    }

    /**
     * The point (order 0), first or second derivative of both splines at t. Beyond the ends the
     * end pieces are extended.
     */
    private double[] evaluate(double t, int order) {
        int i = (int) Math.max(0, Math.min(mX.length - 2, Math.floor(t)));
        double u = t - i;
        return new double[] {piece(mX, mX2, i, u, order), piece(mY, mY2, i, u, order)};
    }

    private static double piece(double[] v, double[] m, int i, double u, int order) {
        double a = 1 - u;
        switch (order) {
            case 0:
                return a * v[i] + u * v[i + 1] + ((a * a * a - a) * m[i] + (u * u * u - u) * m[i + 1]) / 6;
            case 1:
                return v[i + 1] - v[i] + ((1 - 3 * a * a) * m[i] + (3 * u * u - 1) * m[i + 1]) / 6;
            default:
                return a * m[i] + u * m[i + 1];
        }
    }

    // Convenience method for getting a point on spline
    public PointF get_point(float t) {
        double[] d_result = get_point((double) t);
        // Results are {x, y} in the local metric frame, narrowed to float.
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
