/*
 * Keeps one map polygon that covers the whole world with a single square hole. The hole is rebuilt
 * from centre() whenever an edit hook or a camera change asks for it, so it follows GeoCol's
 * origin, or the last camera target while GeoCol has no origin. isPolylineOutside tests points
 * against the same square, measured in metres north and east of that centre.
 */
package com.daltator.dji.map;

import com.daltator.dji.controller.GeoCol;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.maps.android.SphericalUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * While walls are edited, shades the map outside the square in which walls can be drawn. The
 * square is centred on the walls' origin, or on the map centre while there are none (the first
 * wall makes the map centre the origin).
 */
public class FogOfWar {
    /**
     * The points at longitude 0 keep every edge under 180 degrees of longitude, so the ring spans
     * the whole world rather than the short way across the ±180 meridian; ±85 stays within the
     * latitudes the Mercator map shows.
     */
    private static final List<LatLng> WORLD = Arrays.asList(
            new LatLng(85, -179.99), new LatLng(85, 0), new LatLng(85, 179.99),
            new LatLng(-85, 179.99), new LatLng(-85, 0), new LatLng(-85, -179.99));

    private final GeoCol mGeoCol;
    private final Polygon mPolygon;
    private LatLng mCameraTarget;

    public FogOfWar(GoogleMap map, GeoCol geoCol, int color, float zIndex) {
        mGeoCol = geoCol;
        mCameraTarget = map.getCameraPosition().target;
        mPolygon = map.addPolygon(new PolygonOptions()
                .addAll(WORLD)
                .addHole(square())
                .fillColor(color)
                .strokeWidth(0)
                .zIndex(zIndex));
    }

    public void updateAfterUndo() {
        update();
    }

    public void updateAfterRedo() {
        update();
    }

    public void updateAfterClear() {
        update();
    }

    public void updateAfterLineInsertion() {
        update();
    }

    /**
     * With an origin the square is pinned to it, so only the stored target changes and the polygon
     * is left alone.
     */
    public void updateAfterCameraChange(CameraPosition cameraPosition) {
        mCameraTarget = cameraPosition.target;
        if (mGeoCol.getOrigin() == null) {
            update();
        }
    }

    /**
     * True when a point of the polyline lies outside the square.
     */
    public boolean isPolylineOutside(Polyline polyline) {
        LatLng centre = centre();
        for (LatLng point : polyline.getPoints()) {
            double distance = SphericalUtil.computeDistanceBetween(centre, point);
            double heading = Math.toRadians(SphericalUtil.computeHeading(centre, point));
            // distance times cos(heading) is the northward part of the offset and times
            // sin(heading) the eastward part, since headings count clockwise from north; either
            // one beyond the half extent puts the point outside.
            if (Math.abs(distance * Math.cos(heading)) > GeoCol.HALF_EXTENT_M
                    || Math.abs(distance * Math.sin(heading)) > GeoCol.HALF_EXTENT_M) {
                return true;
            }
        }
        return false;
    }

    public void remove() {
        mPolygon.remove();
    }

    private void update() {
        mPolygon.setHoles(Collections.singletonList(square()));
    }

    private LatLng centre() {
        LatLng origin = mGeoCol.getOrigin();
        return origin != null ? origin : mCameraTarget;
    }

    private List<LatLng> square() {
        LatLng centre = centre();
        // Corners on the diagonals at half extent times √2 lie one half extent north or south and
        // east or west of the centre: for a half extent of 100 m they are 141.4 m away.
        double halfDiagonal = GeoCol.HALF_EXTENT_M * Math.sqrt(2);
        return Arrays.asList(
                SphericalUtil.computeOffset(centre, halfDiagonal, 45),
                SphericalUtil.computeOffset(centre, halfDiagonal, 135),
                SphericalUtil.computeOffset(centre, halfDiagonal, 225),
                SphericalUtil.computeOffset(centre, halfDiagonal, 315));
    }
}
