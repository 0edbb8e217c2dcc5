/*
 * Keeps an in-memory list of no-fly zone records of two kinds and answers distance queries over
 * it, all under the instance lock. add feeds records and switches the reported source to airmap at
 * the first online record; clear empties the list and resets the source. query filters by class
 * and measures centre distance with Location.distanceBetween, less the zone's own radius.
 */
package dji.midware.flyforbid;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import dji.midware.flyforbid.model.AirmapFlyForbidRecord;
import dji.midware.flyforbid.model.FlyForbidRecord;

/**
 * The no-fly zones known on this device, queried by distance; no zone database ships here, so the
 * records are the ones fed to it. They come from one source: "airmap" once online-map records are
 * fed, else the local database ("local").
 */
public class FlyForbidZoneQuery {
    public static final String SOURCE_LOCAL = "local";
    public static final String SOURCE_AIRMAP = "airmap";
    /** Around the aircraft, the zones within this many metres go to the flight controller. */
    static final int AREA_RADIUS = 10000;

    private static final FlyForbidZoneQuery INSTANCE = new FlyForbidZoneQuery();

    /**
     * Holds both record kinds; query tells them apart with instanceof.
     */
    private final List<Object> records = new ArrayList<>();
    private String dataSource = SOURCE_LOCAL;

    public static FlyForbidZoneQuery getInstance() {
        return INSTANCE;
    }

    /**
     * The context is ignored; both getInstance calls return the same object.
     */
    public static FlyForbidZoneQuery getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized String getDataSource() {
        return dataSource;
    }

    /** Feeds a zone record (FlyForbidRecord or AirmapFlyForbidRecord). */
    public synchronized void add(Object record) {
        // Once switched to airmap, later local records do not switch it back; only clear does.
        if (record instanceof AirmapFlyForbidRecord) {
            dataSource = SOURCE_AIRMAP;
        }
        records.add(record);
    }

    /** Forgets every record. */
    public synchronized void clear() {
        records.clear();
        dataSource = SOURCE_LOCAL;
    }

    /** The records of this type whose zone comes within radius metres of the point. */
    public synchronized <T> List<T> query(Class<T> type, double latitude, double longitude, int radius) {
        List<T> out = new ArrayList<>();
        // One-element result array reused across records; distanceBetween writes the metres into
        // index 0.
        float[] distance = new float[1];
        for (Object record : records) {
            if (!type.isInstance(record)) {
                continue;
            }
            double lat;
            double lng;
            int zoneRadius;
            if (record instanceof FlyForbidRecord) {
                FlyForbidRecord r = (FlyForbidRecord) record;
                lat = r.latitude;
                lng = r.longitude;
                zoneRadius = r.radius;
            } else {
                AirmapFlyForbidRecord r = (AirmapFlyForbidRecord) record;
                lat = r.latitude;
                lng = r.longitude;
                zoneRadius = r.radius;
            }
            Location.distanceBetween(latitude, longitude, lat, lng, distance);
            // A zone counts when its edge is within radius: a centre 10,500 m away with a 1,000 m
            // radius gives 9,500 ≤ 10,000 and is included; a point inside the zone gives a
            // negative value and always passes.
            if (distance[0] - zoneRadius <= radius) {
                out.add(type.cast(record));
            }
        }
        return out;
    }

    /** The local zones around the aircraft. */
    public List<FlyForbidRecord> queryAreas(double latitude, double longitude) {
        // Not synchronized itself; the lock is taken inside query.
        return query(FlyForbidRecord.class, latitude, longitude, AREA_RADIUS);
    }
}
