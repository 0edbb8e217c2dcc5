/*
 * Tests Triangulator.pixelToAngle, which takes a point and the frame's centre and writes the
 * horizontal and vertical angles in radians into the two-element array: zero at the centre, 45
 * degrees one focal length off the centre, and half the field of view at the edge.
 */
package com.daltator.dji.tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TriangulatorTest {
    @Test
    public void pixelToAngleIsZeroOnTheCentreAndFollowsTheOffset() {
        Triangulator triangulator = new Triangulator();
        double[] angles = new double[2];
        // Tracker pixels times 3, as the controllers pass them: the centre of a 1280 x 720 frame.
        triangulator.pixelToAngle(1920, 1080, 1920, 1080, angles);
        assertEquals(0, angles[0], 1e-9);
        assertEquals(0, angles[1], 1e-9);

        // One focal length (1920 / tan 47 degrees) right of and above the centre: 45 degrees each way.
        int focal = (int) Math.round(1920 / Math.tan(Math.toRadians(47)));
        triangulator.pixelToAngle(1920 + focal, 1080 - focal, 1920, 1080, angles);
        assertEquals(Math.PI / 4, angles[0], 1e-3);
        // A point above the centre has a smaller y, so the vertical angle it gives is negative.
        assertEquals(-Math.PI / 4, angles[1], 1e-3);
        // At the frame's edge the angle is half the 94 degree field of view.
        triangulator.pixelToAngle(0, 1080, 1920, 1080, angles);
        assertEquals(-Math.toRadians(47), angles[0], 1e-3);
    }
}
