/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/**
 * The remote controller's sticks, wheels, switches and buttons. Sticks and the left wheel are raw
 * values centred on 1024; the right wheel gives its offset and sign separately.
 */
public class DataRcGetPushParams extends DataPushBase {
    private static final DataRcGetPushParams INSTANCE = new DataRcGetPushParams();

    private int aileron = 1024;
    private int elevator = 1024;
    private int rudder = 1024;
    private int throttle = 1024;
    private int gyroValue = 1024;
    private int bandWidth;
    private int custom1;
    private int custom2;
    private boolean footStool;
    private int mode;
    private int playback;
    private boolean recordStatus;
    private boolean shutterStatus;
    private int wheelOffset;
    private boolean goHomeButtonPressed;
    private boolean wheelBtnDown;
    private boolean wheelChanged;
    private boolean wheelPositive;

    public static DataRcGetPushParams getInstance() {
        return INSTANCE;
    }

    public int getAileron() { return aileron; }
    public int getElevator() { return elevator; }
    public int getRudder() { return rudder; }
    public int getThrottle() { return throttle; }

    /** Right stick horizontal/vertical, left stick horizontal/vertical (raw, centre 1024). */
    public void setSticks(int aileron, int elevator, int rudder, int throttle) {
        this.aileron = aileron;
        this.elevator = elevator;
        this.rudder = rudder;
        this.throttle = throttle;
    }

    public int getGyroValue() { return gyroValue; }
    public void setGyroValue(int gyroValue) { this.gyroValue = gyroValue; }
    public int getBandWidth() { return bandWidth; }
    public void setBandWidth(int bandWidth) { this.bandWidth = bandWidth; }
    public int getCustom1() { return custom1; }
    public void setCustom1(int custom1) { this.custom1 = custom1; }
    public int getCustom2() { return custom2; }
    public void setCustom2(int custom2) { this.custom2 = custom2; }
    public boolean getFootStool() { return footStool; }
    public void setFootStool(boolean footStool) { this.footStool = footStool; }
    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public int getPlayback() { return playback; }
    public void setPlayback(int playback) { this.playback = playback; }
    public boolean getRecordStatus() { return recordStatus; }
    public void setRecordStatus(boolean recordStatus) { this.recordStatus = recordStatus; }
    public boolean getShutterStatus() { return shutterStatus; }
    public void setShutterStatus(boolean shutterStatus) { this.shutterStatus = shutterStatus; }
    public boolean isGoHomeButtonPressed() { return goHomeButtonPressed; }
    public void setGoHomeButtonPressed(boolean pressed) { this.goHomeButtonPressed = pressed; }
    public int getWheelOffset() { return wheelOffset; }
    public boolean isWheelBtnDown() { return wheelBtnDown; }
    public boolean isWheelChanged() { return wheelChanged; }
    public boolean isWheelPositive() { return wheelPositive; }

    public void setWheel(int offset, boolean positive, boolean changed, boolean buttonDown) {
        this.wheelOffset = offset;
        this.wheelPositive = positive;
        this.wheelChanged = changed;
        this.wheelBtnDown = buttonDown;
    }
}
