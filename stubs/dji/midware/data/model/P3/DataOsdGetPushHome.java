/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** The aircraft's home-point push: home position in degrees, go-home height in metres, IOC and limits. */
public class DataOsdGetPushHome extends DataPushBase {
    private static final DataOsdGetPushHome INSTANCE = new DataOsdGetPushHome();

    /** Values follow the SDK's DJIFlightOrientationMode, which is looked up by value(). */
    public enum IOC_MODE {
        CourseLock(1), HomeLock(2);

        private final int value;

        IOC_MODE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private int compassCeleStatus;
    private int goHomeHeight;
    private IOC_MODE iocMode = IOC_MODE.CourseLock;
    private double latitude;
    private double longitude;
    private boolean compassCeleing;
    private boolean homeRecord;
    private boolean iocEnabled;
    private boolean multipleModeOpen;
    private boolean reachLimitDistance;
    private boolean reachLimitHeight;

    public static DataOsdGetPushHome getInstance() {
        return INSTANCE;
    }

    public int getCompassCeleStatus() { return compassCeleStatus; }
    public void setCompassCeleStatus(int status) { this.compassCeleStatus = status; }
    public int getGoHomeHeight() { return goHomeHeight; }
    public void setGoHomeHeight(int goHomeHeight) { this.goHomeHeight = goHomeHeight; }
    public IOC_MODE getIOCMode() { return iocMode; }
    public void setIOCMode(IOC_MODE iocMode) { this.iocMode = iocMode; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public void setLocation(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }
    public boolean isCompassCeleing() { return compassCeleing; }
    public void setCompassCeleing(boolean compassCeleing) { this.compassCeleing = compassCeleing; }
    public boolean isHomeRecord() { return homeRecord; }
    public void setHomeRecord(boolean homeRecord) { this.homeRecord = homeRecord; }
    public boolean isIOCEnabled() { return iocEnabled; }
    public void setIOCEnabled(boolean iocEnabled) { this.iocEnabled = iocEnabled; }
    public boolean isMultipleModeOpen() { return multipleModeOpen; }
    public void setMultipleModeOpen(boolean multipleModeOpen) { this.multipleModeOpen = multipleModeOpen; }
    public boolean isReatchLimitDistance() { return reachLimitDistance; }
    public void setReachLimitDistance(boolean reached) { this.reachLimitDistance = reached; }
    public boolean isReatchLimitHeight() { return reachLimitHeight; }
    public void setReachLimitHeight(boolean reached) { this.reachLimitHeight = reached; }
}
