/*
 * Round-trips a point about 650 m from the origin through LocalCartesian. The result is checked
 * against SphericalUtil's spherical distance and heading.
 */
package com.daltator.dji.controller;

import android.graphics.PointF;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LocalCartesianTest {
    @Test
    public void forwardThenReverseReturnsTheStartPoint() {
        LatLng origin = new LatLng(47.3769, 8.5417);
        LatLng start = new LatLng(47.3801, 8.5489);
        LocalCartesian localCartesian = new LocalCartesian();
        localCartesian.reset(origin);

        PointF eastNorth = localCartesian.forward(start);
        // The planar length may differ from the spherical distance by up to 2 m. atan2(x, y) gives
        // a compass heading, which means x is east and y is north.
        assertEquals(SphericalUtil.computeDistanceBetween(origin, start), eastNorth.length(), 2);
        assertEquals(SphericalUtil.computeHeading(origin, start),
                Math.toDegrees(Math.atan2(eastNorth.x, eastNorth.y)), 0.5);

        // reverse must undo forward to within 1e-6 degrees, about 0.1 m.
        LatLng back = localCartesian.reverse(eastNorth);
        assertEquals(start.latitude, back.latitude, 1e-6);
        assertEquals(start.longitude, back.longitude, 1e-6);
    }
}
