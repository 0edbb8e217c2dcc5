/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** The remote controller's own GPS push: UTC time, position in degrees, speeds in m/s, accuracy. */
public class DataRcGetPushGpsInfo extends DataPushBase {
    private static final DataRcGetPushGpsInfo INSTANCE = new DataRcGetPushGpsInfo();

    private int year;
    private byte month;
    private byte day;
    private byte hour;
    private byte minute;
    private byte second;
    private double latitude;
    private double longitude;
    private float xSpeed;
    private float ySpeed;
    private int gpsNum;
    private float accuracy;
    private boolean gpsStatus;

    public static DataRcGetPushGpsInfo getInstance() {
        return INSTANCE;
    }

    public int getYear() { return year; }
    public byte getMonth() { return month; }
    public byte getDay() { return day; }
    public byte getHour() { return hour; }
    public byte getMinute() { return minute; }
    public byte getSecond() { return second; }

    public void setTime(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = (byte) month;
        this.day = (byte) day;
        this.hour = (byte) hour;
        this.minute = (byte) minute;
        this.second = (byte) second;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public void setLocation(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }
    public float getXSpeed() { return xSpeed; }
    public float getYSpeed() { return ySpeed; }
    public void setSpeeds(float x, float y) { xSpeed = x; ySpeed = y; }
    public int getGpsNum() { return gpsNum; }
    public void setGpsNum(int gpsNum) { this.gpsNum = gpsNum; }
    public Float getAccuracy() { return accuracy; }
    public void setAccuracy(float accuracy) { this.accuracy = accuracy; }
    public boolean getGpsStatus() { return gpsStatus; }
    public void setGpsStatus(boolean gpsStatus) { this.gpsStatus = gpsStatus; }
}
