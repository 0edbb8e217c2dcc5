/*
 * Keeps the user's walls in two forms: the list of polylines that was entered, and a 2000 by 2000
 * BitSet of half-metre cells covering a 1000 m square around the origin. insertGeoPolyline
 * converts geographic points to local metres and rasterizes them into the BitSet; collision tests,
 * nearest-free-cell searches and map tiles read only the BitSet. Undo clears the BitSet and
 * rebuilds it from the remaining walls, because one wall's bits cannot be told apart from
 * another's. The wall list, not the grid, is what gets saved and loaded. Conversions return null
 * until an origin exists, which happens on the first insert or on a successful load. The public
 * methods are synchronized because map tiles may be requested from another thread.
 */
package com.daltator.dji.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * The geofence collision map: the walls the user draws, rasterized into a square grid of cells
 * around a local origin, and drawn on the map as a tile layer. Local coordinates are metres, x
 * north and y east of the origin, the same axes as the drone's velocity. The origin is the map
 * centre when the first wall of an empty map is inserted. Walls inserted since the last commit can
 * be undone and redone.
 */
public class GeoCol implements TileProvider {
    private static final String TAG = "GeoCol";
    /**
     * Lives in the app's files directory; save writes it and load reads it.
     */
    private static final String SAVE_FILE = "geofence_walls.dat";
    private static final float CELL_M = 0.5f;
    /**
     * At 0.5 m per cell, 2000 cells span 1000 m, which puts HALF_EXTENT_M at 500 m and gives the
     * grid 4,000,000 bits.
     */
    private static final int GRID_CELLS = 2000;
    /**
     * Half the side of the walled square: walls can only be drawn within this distance north or
     * east of the origin.
     */
    public static final float HALF_EXTENT_M = CELL_M * GRID_CELLS / 2;
    private static final int TILE_SIZE = 256;
    private static final float GRAVITY = 9.81f;

    /**
     * One inserted wall: its centre line as local x, y pairs, and its full thickness.
     */
    private static class Wall {
        /**
         * Alternating local x and y; insertGeoPolyline sizes it to the input array.
         */
        final float[] points;
        final float thickness;

        Wall(float[] points, float thickness) {
            this.points = points;
            this.thickness = thickness;
        }
    }

    private final Context mContext;
    private final LocalCartesian mLocalCartesian = new LocalCartesian();
    private LatLng mOrigin;
    /**
     * Cell (i, j) is bit i * GRID_CELLS + j, with i indexing local x and j local y; the bits are
     * derived from mWalls and rebuilt from them.
     */
    private final BitSet mOccupied = new BitSet(GRID_CELLS * GRID_CELLS);
    /**
     * Walls in insertion order; those before mCommittedCount can no longer be undone.
     */
    private final List<Wall> mWalls = new ArrayList<>();
    /**
     * The redo stack, with the most recently undone wall last.
     */
    private final List<Wall> mUndone = new ArrayList<>();
    private int mCommittedCount = 0;
    /**
     * An ARGB pixel value; until setColor is called it is 0, which draws fully transparent pixels.
     */
    private int mColor;

    /**
     * Starts with the walls that were last saved, if any.
     */
    public GeoCol(Context context) {
        mContext = context;
        // Walls restored here count as committed, so they cannot be undone.
        load();
    }

    public synchronized void setColor(int color) {
        mColor = color;
    }

    public synchronized boolean isEmpty() {
        return mWalls.isEmpty();
    }

    /**
     * The local origin, or null while the map is empty and no origin has been set.
     */
    public synchronized LatLng getOrigin() {
        return mOrigin;
    }

    public synchronized boolean canUndoInsert() {
        return mWalls.size() > mCommittedCount;
    }

    public synchronized boolean canRedoInsert() {
        return !mUndone.isEmpty();
    }

    public synchronized void undoInsert() {
        if (canUndoInsert()) {
            mUndone.add(mWalls.remove(mWalls.size() - 1));
            // Bits cannot be removed for one wall alone where walls overlap, so the whole grid is
            // rebuilt from the walls that remain.
            mOccupied.clear();
            for (Wall wall : mWalls) {
                rasterize(wall);
            }
        }
    }

    public synchronized void redoInsert() {
        if (canRedoInsert()) {
            Wall wall = mUndone.remove(mUndone.size() - 1);
            mWalls.add(wall);
            // Redo only adds bits, so rasterizing the one restored wall is enough.
            rasterize(wall);
        }
    }

    /**
     * Removes every wall and the origin.
     */
    public synchronized void reset() {
        mWalls.clear();
        mUndone.clear();
        mCommittedCount = 0;
        mOccupied.clear();
        // With the origin gone, the next insert anchors on the camera target again and save
        // deletes the file.
        mOrigin = null;
    }

    /**
     * Ends an edit: the walls inserted so far can no longer be undone.
     */
    public synchronized void commitChanges() {
        mCommittedCount = mWalls.size();
        mUndone.clear();
    }

    /**
     * Inserts the polyline [lat0, lon0, lat1, lon1, ...] as a wall of the given thickness in
     * metres. On an empty map, cameraTarget becomes the origin. Parts outside the grid are
     * dropped.
     */
    public synchronized void insertGeoPolyline(LatLng cameraTarget, double[] latLonPairs, float thicknessM) {
        if (mOrigin == null) {
            // Set only on an empty map; later walls keep this origin even when the camera is far
            // away, and anything beyond 500 m from it is dropped when rasterized.
            setOrigin(cameraTarget);
        }
        float[] points = new float[latLonPairs.length];
        // For an odd-length input the last value has no partner and its slot stays 0.
        for (int i = 0; i + 1 < latLonPairs.length; i += 2) {
            PointF local = convertToLocal(new LatLng(latLonPairs[i], latLonPairs[i + 1]));
            points[i] = local.x;
            points[i + 1] = local.y;
        }
        Wall wall = new Wall(points, thicknessM);
        mWalls.add(wall);
        // A new insert makes the undone walls unreachable, as in a text editor.
        mUndone.clear();
        rasterize(wall);
    }

    public synchronized PointF convertToLocal(LatLng position) {
        if (mOrigin == null) {
            return null;
        }
        PointF eastNorth = mLocalCartesian.forward(position);
        // Swaps the two components of the forward result: local x takes its y and local y its x;
        // convertToGeo swaps them back before calling reverse.
        return new PointF(eastNorth.y, eastNorth.x);
    }

    public synchronized LatLng convertToGeo(PointF local) {
        if (mOrigin == null) {
            return null;
        }
        return mLocalCartesian.reverse(new PointF(local.y, local.x));
    }

    public synchronized boolean inOccupiedRegion(PointF local) {
        return isOccupied(local.x, local.y);
    }

    /**
     * The centre of the free cell nearest to position within maxDist metres, or null when every
     * cell in reach is a wall.
     */
    public synchronized PointF nearestFreeLocation(PointF position, float maxDist) {
        PointF best = null;
        // Starting from maxDist squared limits the search to that radius, and the <= test lets a
        // later cell at equal distance replace an earlier one.
        float bestDist2 = maxDist * maxDist;
        // A square of cells is scanned around the position, for example maxDist 1 m gives reach 2
        // and a 5 by 5 block.
        int reach = (int) Math.ceil(maxDist / CELL_M);
        int ci = cellIndex(position.x);
        int cj = cellIndex(position.y);
        for (int i = ci - reach; i <= ci + reach; i++) {
            for (int j = cj - reach; j <= cj + reach; j++) {
                float x = cellCentre(i);
                float y = cellCentre(j);
                float dist2 = (x - position.x) * (x - position.x) + (y - position.y) * (y - position.y);
                // Cells outside the grid count as free, so the answer can lie beyond the walled
                // square.
                if (dist2 <= bestDist2 && !isOccupiedCell(i, j)) {
                    bestDist2 = dist2;
                    best = new PointF(x, y);
                }
            }
        }
        return best;
    }

    /**
     * The first point on the straight path from one point to another that lies in a wall, or null
     * when the path is clear.
     */
    public synchronized PointF testForCollision(PointF from, PointF to) {
        float dx = to.x - from.x;
        float dy = to.y - from.y;
        // Samples every 0.25 m along the path: from (0, 0) to (1, 0) gives 4 steps and tests 5
        // points, t = 0, 0.25, 0.5, 0.75 and 1.
        int steps = (int) Math.ceil(Math.hypot(dx, dy) / (CELL_M / 2));
        for (int k = 0; k <= steps; k++) {
            // When from equals to, steps is 0 and only the start point is tested.
            float t = steps == 0 ? 0 : (float) k / steps;
            float x = from.x + t * dx;
            float y = from.y + t * dy;
            if (isOccupied(x, y)) {
                return new PointF(x, y);
            }
        }
        return null;
    }

    /**
     * The horizontal acceleration (x north, y east, m/s^2) that a roll and pitch angle in degrees
     * give at the given heading: a negative pitch accelerates forward, a positive roll to the
     * right.
     */
    public PointF getWorldHorizontalAccel(float roll, float pitch, float yawDeg) {
        // A tilt of angle a gives a horizontal acceleration of g tan(a) in the body's forward and
        // right directions.
        double forward = -GRAVITY * Math.tan(Math.toRadians(pitch));
        double right = GRAVITY * Math.tan(Math.toRadians(roll));
        double yaw = Math.toRadians(yawDeg);
        // Rotates the body frame by the heading: at yaw 90 (facing east) a pitch of -10 gives
        // forward 1.73 m/s^2, which becomes x 0 and y 1.73.
        return new PointF((float) (forward * Math.cos(yaw) - right * Math.sin(yaw)),
                (float) (forward * Math.sin(yaw) + right * Math.cos(yaw)));
    }

    /**
     * The inverse of getWorldHorizontalAccel: the roll (x) and pitch (y) in degrees that give the
     * horizontal acceleration at the given heading.
     */
    public PointF getRollPitch(PointF accel, float yawDeg) {
        double yaw = Math.toRadians(yawDeg);
        // The transpose of the rotation in getWorldHorizontalAccel, taking north and east back
        // into forward and right.
        double forward = accel.x * Math.cos(yaw) + accel.y * Math.sin(yaw);
        double right = -accel.x * Math.sin(yaw) + accel.y * Math.cos(yaw);
        return new PointF((float) Math.toDegrees(Math.atan(right / GRAVITY)),
                (float) -Math.toDegrees(Math.atan(forward / GRAVITY)));
    }

    /**
     * Writes the origin and walls to the app's files, or deletes the saved walls when there are
     * none.
     */
    public synchronized void save() {
        File file = new File(mContext.getFilesDir(), SAVE_FILE);
        if (mOrigin == null) {
            // The origin is null only after reset or before the first insert.
            file.delete();
            return;
        }
        // The order of fields is the file format: origin latitude and longitude, wall count, then
        // for each wall its thickness, value count and values; load must read them in the same
        // order.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeDouble(mOrigin.latitude);
            out.writeDouble(mOrigin.longitude);
            out.writeInt(mWalls.size());
            for (Wall wall : mWalls) {
                out.writeFloat(wall.thickness);
                out.writeInt(wall.points.length);
                for (float value : wall.points) {
                    out.writeFloat(value);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot save walls", e);
        }
    }

    private void load() {
        File file = new File(mContext.getFilesDir(), SAVE_FILE);
        if (!file.exists()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // Reads the fields in the order save wrote them, setting the origin before any wall is
            // converted.
            setOrigin(new LatLng(in.readDouble(), in.readDouble()));
            int wallCount = in.readInt();
            for (int w = 0; w < wallCount; w++) {
                float thickness = in.readFloat();
                float[] points = new float[in.readInt()];
                for (int i = 0; i < points.length; i++) {
                    points[i] = in.readFloat();
                }
                Wall wall = new Wall(points, thickness);
                mWalls.add(wall);
                rasterize(wall);
            }
            // Loaded walls become the undo floor.
            mCommittedCount = mWalls.size();
        } catch (IOException e) {
            Log.e(TAG, "Cannot load saved walls", e);
            // Discards the walls already read and the origin, so a damaged file leaves an empty
            // map.
            reset();
        }
    }

    /**
     * Draws the walls in one map tile (Web Mercator tile x, y at zoom), in the current color.
     */
    @Override
    public synchronized Tile getTile(int x, int y, int zoom) {
        // Walls exist only once an origin is set, so convertToLocal below cannot return null.
        if (mWalls.isEmpty()) {
            return NO_TILE;
        }
        // Local coordinates of the tile corners; pixels in between are interpolated.
        PointF topLeft = convertToLocal(tileCorner(x, y, zoom));
        PointF topRight = convertToLocal(tileCorner(x + 1, y, zoom));
        PointF bottomLeft = convertToLocal(tileCorner(x, y + 1, zoom));
        PointF bottomRight = convertToLocal(tileCorner(x + 1, y + 1, zoom));
        float minX = Math.min(Math.min(topLeft.x, topRight.x), Math.min(bottomLeft.x, bottomRight.x));
        float maxX = Math.max(Math.max(topLeft.x, topRight.x), Math.max(bottomLeft.x, bottomRight.x));
        float minY = Math.min(Math.min(topLeft.y, topRight.y), Math.min(bottomLeft.y, bottomRight.y));
        float maxY = Math.max(Math.max(topLeft.y, topRight.y), Math.max(bottomLeft.y, bottomRight.y));
        // The tile's bounding box in local metres lies wholly outside the 500 m grid, so no pixel
        // can hit a wall.
        if (maxX < -HALF_EXTENT_M || minX > HALF_EXTENT_M || maxY < -HALF_EXTENT_M || minY > HALF_EXTENT_M) {
            return NO_TILE;
        }
        int[] pixels = new int[TILE_SIZE * TILE_SIZE];
        boolean any = false;
        for (int row = 0; row < TILE_SIZE; row++) {
            // Sample at pixel centres and blend the four corners bilinearly; with u and v at 0.5
            // the pixel takes the average of all four corners.
            float v = (row + 0.5f) / TILE_SIZE;
            for (int col = 0; col < TILE_SIZE; col++) {
                float u = (col + 0.5f) / TILE_SIZE;
                float px = (1 - v) * ((1 - u) * topLeft.x + u * topRight.x) + v * ((1 - u) * bottomLeft.x + u * bottomRight.x);
                float py = (1 - v) * ((1 - u) * topLeft.y + u * topRight.y) + v * ((1 - u) * bottomLeft.y + u * bottomRight.y);
                if (isOccupied(px, py)) {
                    // Pixels off the walls stay 0, which is transparent.
                    pixels[row * TILE_SIZE + col] = mColor;
                    any = true;
                }
            }
        }
        if (!any) {
            // A tile with no wall pixel is skipped rather than encoded.
            return NO_TILE;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, TILE_SIZE, TILE_SIZE, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument is ignored; the bitmap can be recycled because
        // its bytes have already been written to the stream.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        bitmap.recycle();
        return new Tile(TILE_SIZE, TILE_SIZE, png.toByteArray());
    }

    private static LatLng tileCorner(int x, int y, int zoom) {
        // Web Mercator tile corners: at zoom 1, tile (0, 1) has its top-left corner at latitude 0
        // and longitude -180.
        double n = 1 << zoom;
        double lon = x / n * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / n))));
        return new LatLng(lat, lon);
    }

    private void setOrigin(LatLng origin) {
        mOrigin = origin;
        mLocalCartesian.reset(origin);
    }

    private void rasterize(Wall wall) {
        float radius = wall.thickness / 2;
        int count = wall.points.length / 2;
        for (int s = 0; s < count; s++) {
            // The last point is paired with itself, which adds a disc at the end and lets a
            // one-point wall still mark a dot.
            int e = Math.min(s + 1, count - 1);
            float ax = wall.points[2 * s], ay = wall.points[2 * s + 1];
            float bx = wall.points[2 * e], by = wall.points[2 * e + 1];
            // Each segment's bounding box, widened by the radius and clamped to the grid, bounds
            // the cells tested; this clamp is what drops out-of-grid parts.
            int iMin = Math.max(0, cellIndex(Math.min(ax, bx) - radius));
            int iMax = Math.min(GRID_CELLS - 1, cellIndex(Math.max(ax, bx) + radius));
            int jMin = Math.max(0, cellIndex(Math.min(ay, by) - radius));
            int jMax = Math.min(GRID_CELLS - 1, cellIndex(Math.max(ay, by) + radius));
            for (int i = iMin; i <= iMax; i++) {
                for (int j = jMin; j <= jMax; j++) {
                    // A cell counts as wall when its centre is within half the thickness of the
                    // segment, so a 1 m wall marks the cells whose centres lie within 0.5 m of its
                    // centre line.
                    if (distanceToSegment(cellCentre(i), cellCentre(j), ax, ay, bx, by) <= radius) {
                        mOccupied.set(i * GRID_CELLS + j);
                    }
                }
            }
        }
    }

    private static float distanceToSegment(float px, float py, float ax, float ay, float bx, float by) {
        float dx = bx - ax, dy = by - ay;
        float length2 = dx * dx + dy * dy;
        // t is the projection of the point onto the segment, clamped to the segment's ends; a
        // zero-length segment measures the distance to a.
        float t = length2 == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / length2));
        return (float) Math.hypot(px - (ax + t * dx), py - (ay + t * dy));
    }

    private boolean isOccupied(float x, float y) {
        return isOccupiedCell(cellIndex(x), cellIndex(y));
    }

    /**
     * Cells outside the grid are free: no wall can be drawn there.
     */
    private boolean isOccupiedCell(int i, int j) {
        return i >= 0 && i < GRID_CELLS && j >= 0 && j < GRID_CELLS && mOccupied.get(i * GRID_CELLS + j);
    }

    private static int cellIndex(float coordinate) {
        // Shifts by 500 m and divides by 0.5: x = 0 gives cell 1000 and x = -500 gives cell 0,
        // while x = 500 gives 2000, which is outside the grid.
        return (int) Math.floor((coordinate + HALF_EXTENT_M) / CELL_M);
    }

    private static float cellCentre(int index) {
        // Inverse of cellIndex at the cell's middle: cell 1000 is centred at 0.25 m.
        return (index + 0.5f) * CELL_M - HALF_EXTENT_M;
    }
}
