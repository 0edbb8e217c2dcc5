/*
 * Tests GeoCol's obstacle map in local metres around ORIGIN. One wall polyline is inserted. Then
 * the tests check segment collision, occupancy, the nearest free point, and the undo, redo and
 * commit history. In these checks x runs north and y runs east, matching where the wall lies.
 */
package com.daltator.dji.controller;

import android.graphics.PointF;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GeoColTest {
    private static final LatLng ORIGIN = new LatLng(47.3769, 8.5417);

    /** A 3 m thick east-west wall, 60 m long, 20 m north of the origin, inserted as Geofence does. */
    private static GeoCol withWall() {
        GeoCol geoCol = new GeoCol(RuntimeEnvironment.getApplication());
        LatLng middle = SphericalUtil.computeOffset(ORIGIN, 20, 0);
        LatLng west = SphericalUtil.computeOffset(middle, 30, 270);
        LatLng east = SphericalUtil.computeOffset(middle, 30, 90);
        geoCol.insertGeoPolyline(ORIGIN, new double[]{west.latitude, west.longitude, east.latitude, east.longitude}, 3f);
        return geoCol;
    }

    @Test
    public void wallBlocksPathAcrossItButNotBesideItAndNearestFreeLeavesIt() {
        GeoCol geoCol = withWall();
        // ORIGIN is the reference passed to insertGeoPolyline, and the later paths start from (0,
        // 0).
        PointF drone = geoCol.convertToLocal(ORIGIN);

        PointF hit = geoCol.testForCollision(drone, new PointF(40, 0));
        assertNotNull(hit);
        // The wall's centre line is 20 m away along x and the wall is 3 m thick. Its near face is
        // therefore at 20 - 1.5 = 18.5.
        assertEquals(18.5f, hit.x, 0.5f);
        // This path runs 40 m off along y, beyond the wall's 30 m half-length, so nothing is hit.
        assertNull(geoCol.testForCollision(new PointF(0, 40), new PointF(40, 40)));

        PointF inWall = new PointF(20, 0);
        assertTrue(geoCol.inOccupiedRegion(inWall));
        // From the wall's centre, either face is 1.5 m away. A limit of 4.5 m leaves room to reach
        // free space about 1.75 m out. A limit of 1 m finds nothing.
        PointF free = geoCol.nearestFreeLocation(inWall, 4.5f);
        assertNotNull(free);
        assertFalse(geoCol.inOccupiedRegion(free));
        assertEquals(1.75f, Math.abs(free.x - 20), 0.3f);
        assertNull(geoCol.nearestFreeLocation(inWall, 1f));
    }

    @Test
    public void undoRemovesTheWallRedoRestoresItCommitEndsUndo() {
        GeoCol geoCol = withWall();
        PointF from = new PointF(0, 0), to = new PointF(40, 0);

        // Before a commit, undo removes the only wall, so the map is empty and redo becomes
        // possible.
        geoCol.undoInsert();
        assertNull(geoCol.testForCollision(from, to));
        assertTrue(geoCol.isEmpty());
        assertTrue(geoCol.canRedoInsert());

        geoCol.redoInsert();
        assertNotNull(geoCol.testForCollision(from, to));

        // Commit clears the history, so a later undo leaves the wall in place.
        geoCol.commitChanges();
        assertFalse(geoCol.canUndoInsert());
        geoCol.undoInsert();
        assertNotNull(geoCol.testForCollision(from, to));
    }
}
