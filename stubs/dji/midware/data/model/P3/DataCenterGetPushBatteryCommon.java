/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/**
 * The battery's main push: capacities (mAh), pack voltage and cell voltages (mV, unused cells 0),
 * current (mA, signed), temperature in tenths of a kelvin, remaining charge and life (%),
 * discharge cycles.
 */
public class DataCenterGetPushBatteryCommon extends DataPushBase {
    private static final DataCenterGetPushBatteryCommon INSTANCE = new DataCenterGetPushBatteryCommon();

    private int fullCapacity;
    private int currentCapacity;
    private int currentPV;
    private short current;
    private int life;
    private int relativeCapacity;
    private float temperature;
    private int loopNum;
    private int[] partVoltages = new int[0];

    public static DataCenterGetPushBatteryCommon getInstance() {
        return INSTANCE;
    }

    public int getFullCapacity() { return fullCapacity; }
    public int getCurrentCapacity() { return currentCapacity; }
    public void setCapacity(int fullCapacity, int currentCapacity) { this.fullCapacity = fullCapacity; this.currentCapacity = currentCapacity; }
    public int getCurrentPV() { return currentPV; }
    public void setCurrentPV(int currentPV) { this.currentPV = currentPV; }
    public short getCurrent() { return current; }
    public void setCurrent(short current) { this.current = current; }
    public int getLife() { return life; }
    public void setLife(int life) { this.life = life; }
    public int getRelativeCapacity() { return relativeCapacity; }
    public void setRelativeCapacity(int relativeCapacity) { this.relativeCapacity = relativeCapacity; }
    public float getTemperature() { return temperature; }
    public void setTemperature(float temperature) { this.temperature = temperature; }
    public int getLoopNum() { return loopNum; }
    public void setLoopNum(int loopNum) { this.loopNum = loopNum; }
    public int[] getPartVoltages() { return partVoltages; }
    public void setPartVoltages(int[] partVoltages) { this.partVoltages = partVoltages; }
}
