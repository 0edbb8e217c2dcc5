/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/**
 * The aircraft's main telemetry push. Units as the SDK reads them: latitude/longitude in degrees,
 * height and speeds in tenths (dm, dm/s), pitch/roll/yaw in whole tenths of a degree, battery in %.
 * groundOrSky() is 2 while flying.
 */
public class DataOsdGetPushCommon extends DataPushBase {
    private static final DataOsdGetPushCommon INSTANCE = new DataOsdGetPushCommon();

    public enum BatteryType {
        Smart, NonSmart
    }

    public enum FLIGHT_ACTION {
        NONE, OUTOF_CONTROL_GOHOME
    }

    /** Values follow the SDK's DJIFlightControllerFlightMode, which is looked up by value(). */
    public enum FLYC_STATE {
        Manula(0), Atti(1), Atti_CL(2), Atti_Hover(3), Hover(4), GPS_Blake(5), GPS_Atti(6), GPS_CL(7),
        GPS_HomeLock(8), GPS_HotPoint(9), AssitedTakeoff(10), AutoTakeoff(11), AutoLanding(12),
        AttiLangding(13), NaviGo(14), GoHome(15), ClickGo(16), Joystick(17), Atti_Limited(23),
        GPS_Atti_Limited(24), GPS_FollowMe(25), NaviSubMode_Tracking(26), NaviSubMode_Pointing(27), SPORT(31), NOVICE(32);

        private final int value;

        FLYC_STATE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** Values follow the SDK's DJIGoHomeStatus, which is looked up by value(). */
    public enum GOHOME_STATUS {
        STANDBY(0), ASCENDING(1), CRUISE(4);

        private final int value;

        GOHOME_STATUS(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** Position of the flight-mode switch channel. */
    public enum MODE_CHANNEL {
        Channel0(0), Channel1(1), Channel2(2);

        private final int value;

        MODE_CHANNEL(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private int battery;
    private BatteryType batteryType = BatteryType.Smart;
    private boolean compassError;
    private FLIGHT_ACTION flightAction = FLIGHT_ACTION.NONE;
    private int flyTime;
    private FLYC_STATE flycState = FLYC_STATE.GPS_Atti;
    private int flycVersion;
    private GOHOME_STATUS gohomeStatus = GOHOME_STATUS.STANDBY;
    private int gpsLevel;
    private int gpsNum;
    private float height;
    private double latitude;
    private double longitude;
    private MODE_CHANNEL modeChannel = MODE_CHANNEL.Channel0;
    private int pitch;
    private int roll;
    private int yaw;
    private float swaveHeight;
    private int voltageWarning;
    private boolean waveError;
    private float xSpeed;
    private float ySpeed;
    private float zSpeed;
    private int groundOrSky;
    private boolean imuInitError;
    private boolean imuPreheated;
    private boolean motorUp;
    private boolean swaveWork;
    private boolean visionUsed;

    public static DataOsdGetPushCommon getInstance() {
        return INSTANCE;
    }

    public int getBattery() { return battery; }
    public void setBattery(int battery) { this.battery = battery; }
    public BatteryType getBatteryType() { return batteryType; }
    public void setBatteryType(BatteryType batteryType) { this.batteryType = batteryType; }
    public boolean getCompassError() { return compassError; }
    public void setCompassError(boolean compassError) { this.compassError = compassError; }
    public FLIGHT_ACTION getFlightAction() { return flightAction; }
    public void setFlightAction(FLIGHT_ACTION flightAction) { this.flightAction = flightAction; }
    public int getFlyTime() { return flyTime; }
    public void setFlyTime(int flyTime) { this.flyTime = flyTime; }
    public FLYC_STATE getFlycState() { return flycState; }
    public void setFlycState(FLYC_STATE flycState) { this.flycState = flycState; }
    public int getFlycVersion() { return flycVersion; }
    public void setFlycVersion(int flycVersion) { this.flycVersion = flycVersion; }
    public GOHOME_STATUS getGohomeStatus() { return gohomeStatus; }
    public void setGohomeStatus(GOHOME_STATUS gohomeStatus) { this.gohomeStatus = gohomeStatus; }
    public int getGpsLevel() { return gpsLevel; }
    public void setGpsLevel(int gpsLevel) { this.gpsLevel = gpsLevel; }
    public int getGpsNum() { return gpsNum; }
    public void setGpsNum(int gpsNum) { this.gpsNum = gpsNum; }
    public float getHeight() { return height; }
    public void setHeight(float height) { this.height = height; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public MODE_CHANNEL getModeChannel() { return modeChannel; }
    public void setModeChannel(MODE_CHANNEL modeChannel) { this.modeChannel = modeChannel; }
    public int getPitch() { return pitch; }
    public void setPitch(int pitch) { this.pitch = pitch; }
    public int getRoll() { return roll; }
    public void setRoll(int roll) { this.roll = roll; }
    public int getYaw() { return yaw; }
    public void setYaw(int yaw) { this.yaw = yaw; }
    public float getSwaveHeight() { return swaveHeight; }
    public void setSwaveHeight(float swaveHeight) { this.swaveHeight = swaveHeight; }
    public int getVoltageWarning() { return voltageWarning; }
    public void setVoltageWarning(int voltageWarning) { this.voltageWarning = voltageWarning; }
    public boolean getWaveError() { return waveError; }
    public void setWaveError(boolean waveError) { this.waveError = waveError; }
    public float getXSpeed() { return xSpeed; }
    public float getYSpeed() { return ySpeed; }
    public float getZSpeed() { return zSpeed; }
    public void setSpeeds(float x, float y, float z) { xSpeed = x; ySpeed = y; zSpeed = z; }
    public int groundOrSky() { return groundOrSky; }
    public void setGroundOrSky(int groundOrSky) { this.groundOrSky = groundOrSky; }
    public boolean isImuInitError() { return imuInitError; }
    public void setImuInitError(boolean imuInitError) { this.imuInitError = imuInitError; }
    public boolean isImuPreheatd() { return imuPreheated; }
    public void setImuPreheated(boolean imuPreheated) { this.imuPreheated = imuPreheated; }
    public boolean isMotorUp() { return motorUp; }
    public void setMotorUp(boolean motorUp) { this.motorUp = motorUp; }
    public boolean isSwaveWork() { return swaveWork; }
    public void setSwaveWork(boolean swaveWork) { this.swaveWork = swaveWork; }
    public boolean isVisionUsed() { return visionUsed; }
    public void setVisionUsed(boolean visionUsed) { this.visionUsed = visionUsed; }
}
