/*
 * Checks that TrajSpline passes through its knots at parameters 0 to 4. Also checks that
 * getClosestPoint, started from a guess, finds the parameter of the nearest curve point.
 */
package com.daltator.dji.controller;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrajSplineTest {
    @Test
    public void curvePassesThroughPointsAndClosestPointFindsNearestParameter() {
        double[] x = {0, 10, 20, 30, 40};
        double[] y = {0, 5, 0, -5, 0};
        TrajSpline spline = new TrajSpline();
        spline.init_splines();
        // Five points are passed with 4. A single point passed with 0 is refused below, so at
        // least two points are needed.
        assertTrue(spline.add_data(x, y, 4));
        for (int i = 0; i <= 4; i++) {
            PointF p = spline.get_point(i);
            assertEquals(x[i], p.x, 1e-4);
            assertEquals(y[i], p.y, 1e-4);
        }

        // A point 1 m off the curve along its normal at t = 2.3 has its nearest curve point there.
        PointF p = spline.get_point(2.3f);
        PointF d = spline.get_derivative(2.3f);
        float length = d.length();
        // (-dy, dx) / |d| is the unit left normal at t = 2.3. The search starts at 2, which is 0.3
        // away from that parameter.
        float t = spline.getClosestPoint(2f, p.x - d.y / length, p.y + d.x / length);
        assertEquals(2.3f, t, 0.01f);

        assertFalse(spline.add_data(new double[]{0}, new double[]{0}, 0));
    }
}
