/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.flyforbid.model;

/** A no-fly zone the flight controller is limiting against: its centre and radii as the flight controller packs them, and its zone type code. */
public class FlyForbidLimitRecord {
    public int latitude;
    public int longitude;
    public int innerRadius;
    public int outerRadius;
    public int type;
}
