/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.flyforbid.model;

/** A no-fly zone of the zone database: centre in degrees, radius and height in metres, times in ms. */
public class FlyForbidRecord {
    public int areaId;
    public String name;
    public String description;
    public double latitude;
    public double longitude;
    public int radius;
    public int height;
    public int heightLimit;
    public int level;
    /** 0 for the zones the flight controller limits against. */
    public int category;
    public int type;
    public int warningLevel;
    public int priority;
    public String regionCode;
    public long beginTime;
    public long endTime;
}
