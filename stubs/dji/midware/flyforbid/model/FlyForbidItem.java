/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.flyforbid.model;

/** A zone as sent to the flight controller: centre in degrees x 1e6, radius in metres. */
public class FlyForbidItem {
    public int areaId;
    public int latitude;
    public int longitude;
    public int radius;
    public int heightLimit;
    public int level;
}
