/*
 * Holds one no-fly zone as integer latitude, longitude, inner and outer radius and a zone type,
 * plus a nested holder whose static fields carry the latest zone state, action and zone list.
 */
package dji.sdk.FlightController;

import java.util.ArrayList;

public class DJINoFlyZoneModel {
	
	public int latitude;
	public int longitude;
	public int innerRadius;
	public int outerRadius;
	public NoFlyZoneInfo.ZoneType type;
	
	public DJINoFlyZoneModel(int lat, int lon, int inRadius, int outRadius, NoFlyZoneInfo.ZoneType t) {
		latitude = lat;
		longitude = lon;
		innerRadius = inRadius;
		outerRadius = outRadius;
		type = t;
	}
	
	public static class DJINoFlyZoneState {
		public static NoFlyZoneManager.NoFlyZoneState noFlyZoneState;

	    public static NoFlyZoneManager.NoFlyZoneAction noFlyZoneAction;

	    /**
	     * NoFlyZoneManager replaces this on every status push, and it becomes null when the push
	     * carried no zone records.
	     */
	    public static ArrayList<DJINoFlyZoneModel> noFlyZonesinFlightController;
		
		public DJINoFlyZoneState() {}
		
	}

}
