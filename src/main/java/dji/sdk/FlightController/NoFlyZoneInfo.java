/*
 * Describes one no-fly zone returned by a map query: position, radius, height, type, warning
 * level, active time window and naming. compareTo sorts instances by latitude, then by longitude.
 * ZoneType and WarningLevel turn integer codes into constants by scanning their values, and any
 * code that is not listed falls back to Unknown. A nested ZoneArea holds an integer zone outline.
 */
package dji.sdk.FlightController;

public class NoFlyZoneInfo implements Comparable {
    /**
     * The constructor does not set this field, so it stays at its default of 0.
     */
    private int sourceId;
    public double latitude;
    public double longitude;
    public int priority;
    public int radius;
    public ZoneType zoneType;
    public WarningLevel warningLevel;
    public long startTime;
    public long endTime;
    public int areaId;
    public String areaName;
    public String areaDescription;
    public int height;
    public String regionCode;

    public NoFlyZoneInfo(double latitude, double longitude, int radius, ZoneType zoneType, WarningLevel warningLevel, int areaId, String areaName, String areaDescription, long startTime, long endTime, int height, String regionCode, int priority) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.zoneType = zoneType;
        this.warningLevel = warningLevel;
        this.areaId = areaId;
        this.areaName = areaName;
        this.areaDescription = areaDescription;
        this.startTime = startTime;
        this.endTime = endTime;
        this.height = height;
        this.regionCode = regionCode;
        this.priority = priority;
    }

    /**
     * The cast is unchecked, so passing anything other than a NoFlyZoneInfo throws
     * ClassCastException.
     */
    public int compareTo(Object anotherObject) {
        return compareLocation((NoFlyZoneInfo) anotherObject);
    }

    /**
     * Orders by latitude, then longitude.
     */
    public int compareLocation(NoFlyZoneInfo another) {
        // Example: (10.0, 5.0) against (10.0, 7.0) ties on latitude, then 5.0 < 7.0 gives -1.
        // Because only > and < are used, a NaN coordinate never wins either test and can fall
        // through to 0.
        if(latitude > another.latitude) {
            return 1;
        } else if(latitude < another.latitude) {
            return -1;
        } else if(longitude > another.longitude) {
            return 1;
        } else if(longitude < another.longitude) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * This is an inner, non-static class, so creating a ZoneArea needs an enclosing NoFlyZoneInfo
     * instance.
     */
    public class ZoneArea {
        public int latitude;
        public int longitude;
        public int innerRadius;
        public int outerRadius;
        public ZoneType type;

        public ZoneArea(int latitude, int longitude, int innerRadius, int outerRadius, ZoneType type) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.innerRadius = innerRadius;
            this.outerRadius = outerRadius;
            this.type = type;
        }
    }

	/**
	 * The codes are sparse: 2 and 10 to 15 have no constant, so fromValue maps them to Unknown.
	 */
	public enum ZoneType {
		Airport(0),
		Special_Zone(1),
		Military_Zone(3),
		Commercial_Airport(4),
		Private_Commercial_Airport(5),
		Recreational_Airport(6),
		Private_Recreational_Airport(7),
		Heliport(8),
		National_Park(9),
        Power_Plant(16),
        Prison(17),
        School(18),
        Stadium(19),
        Prohibited_Special_Use_Airspace(20),
        Restricted_Special_User_Airspace(21),
        Temporary_Flight_Restriction(22),

        Unknown(255);
        
        private int value;
        
        private ZoneType(int value) {
        	this.value = value;
        }
        
        public boolean matches(int value) {
        	return this.value == value;
        }
        
        public int getValue() {
            return value;
        }

        /**
         * A linear scan over values() returns the first constant whose code equals value. For
         * example, fromValue(3) gives Military_Zone and fromValue(2) gives Unknown.
         */
        public static ZoneType fromValue(int value) {
        	ZoneType state = Unknown;
        	
        	for (int i = 0; i < ZoneType.values().length; ++i) {
                if (ZoneType.values()[i].matches(value)) {
                    state = ZoneType.values()[i];
                    break;
                }
            }
        	
        	return state;
        }
    }

    public enum WarningLevel {
        Warning_NoFlyZone(0),
        Authorization_NoFlyZone(1),
        Restricted_NoFlyZone(2),
        Unknown(255);

        private int value;

        private WarningLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Same lookup as ZoneType: fromValue(2) gives Restricted_NoFlyZone, and any code other
         * than 0, 1, 2 or 255 gives Unknown.
         */
        public static WarningLevel fromValue(int value) {
            WarningLevel noFlyZoneType = Unknown;
            for (int i = 0; i < WarningLevel.values().length; ++i) {
                if (WarningLevel.values()[i].matches(value)) {
                    noFlyZoneType = WarningLevel.values()[i];
                    break;
                }
            }
            return noFlyZoneType;
        }

        public boolean matches(int value) {
            return this.value == value;
        }
    }
}
