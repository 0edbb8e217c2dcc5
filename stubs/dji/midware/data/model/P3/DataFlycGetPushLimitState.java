/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** The flight controller's no-fly limit push: the nearest zone's centre (degrees), inner radius (m) and area state. */
public class DataFlycGetPushLimitState extends DataPushBase {
    private static final DataFlycGetPushLimitState INSTANCE = new DataFlycGetPushLimitState();

    private int areaState;
    private int innerRadius;
    private double latitude;
    private double longitude;

    public static DataFlycGetPushLimitState getInstance() {
        return INSTANCE;
    }

    public int getAreaState() { return areaState; }
    public void setAreaState(int areaState) { this.areaState = areaState; }
    public int getInnerRadius() { return innerRadius; }
    public void setInnerRadius(int innerRadius) { this.innerRadius = innerRadius; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public void setLocation(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }
}
