/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/**
 * The flight controller's smart-battery push: charge in %, the charge and times (s) needed to go
 * home or land, the radius (m) the aircraft can still fly and come back from.
 */
public class DataFlycGetPushSmartBattery extends DataPushBase {
    private static final DataFlycGetPushSmartBattery INSTANCE = new DataFlycGetPushSmartBattery();

    /** Whether the flight controller asks to go home now; value() above 0 means it does. */
    public enum GO_HOME_STATUS {
        NON_GOHOME(0), GOHOME(1);

        private final int value;

        GO_HOME_STATUS(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private int battery;
    private int goHomeBattery;
    private GO_HOME_STATUS goHomeStatus = GO_HOME_STATUS.NON_GOHOME;
    private int goHomeTime;
    private int landTime;
    private int safeFlyRadius;
    private int usefulTime;
    private int voltagePercent;

    public static DataFlycGetPushSmartBattery getInstance() {
        return INSTANCE;
    }

    public int getBattery() { return battery; }
    public void setBattery(int battery) { this.battery = battery; }
    public int getGoHomeBattery() { return goHomeBattery; }
    public void setGoHomeBattery(int goHomeBattery) { this.goHomeBattery = goHomeBattery; }
    public GO_HOME_STATUS getGoHomeStatus() { return goHomeStatus; }
    public void setGoHomeStatus(GO_HOME_STATUS goHomeStatus) { this.goHomeStatus = goHomeStatus; }
    public int getGoHomeTime() { return goHomeTime; }
    public void setGoHomeTime(int goHomeTime) { this.goHomeTime = goHomeTime; }
    public int getLandTime() { return landTime; }
    public void setLandTime(int landTime) { this.landTime = landTime; }
    public int getSafeFlyRadius() { return safeFlyRadius; }
    public void setSafeFlyRadius(int safeFlyRadius) { this.safeFlyRadius = safeFlyRadius; }
    public int getUsefulTime() { return usefulTime; }
    public void setUsefulTime(int usefulTime) { this.usefulTime = usefulTime; }
    public int getVoltagePercent() { return voltagePercent; }
    public void setVoltagePercent(int voltagePercent) { this.voltagePercent = voltagePercent; }
}
