/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** The battery's self-check push: why it discharged, and which cells (index) are low or damaged. */
public class DataBatteryGetPushCheckStatus extends DataPushBase {
    private static final DataBatteryGetPushCheckStatus INSTANCE = new DataBatteryGetPushCheckStatus();

    private boolean firstDischarge;
    private boolean firstOverheat;
    private boolean firstLowheat;
    private boolean dischargeShortCircuit;
    private boolean customDischarge;
    private short underVoltageCell;
    private short damagedCell;

    public static DataBatteryGetPushCheckStatus getInstance() {
        return INSTANCE;
    }

    public void setStatus(boolean firstDischarge, boolean firstOverheat, boolean firstLowheat, boolean dischargeShortCircuit,
            boolean customDischarge, short underVoltageCell, short damagedCell) {
        this.firstDischarge = firstDischarge;
        this.firstOverheat = firstOverheat;
        this.firstLowheat = firstLowheat;
        this.dischargeShortCircuit = dischargeShortCircuit;
        this.customDischarge = customDischarge;
        this.underVoltageCell = underVoltageCell;
        this.damagedCell = damagedCell;
    }

    public boolean getFirstDischargeStatus() { return firstDischarge; }
    public boolean getFirstOverheatStatus() { return firstOverheat; }
    public boolean getFirstLowheatStatus() { return firstLowheat; }
    public boolean getDischargeShortCircuit() { return dischargeShortCircuit; }
    public boolean getCustomDischarge() { return customDischarge; }
    public short getUnderVoltageBatteryCellIndex() { return underVoltageCell; }
    public short getDamagedBatteryCellIndex() { return damagedCell; }
}
