package dji.sdk.Battery;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.connection.ConnectionManager;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.config.P3.ErrorCode;
import dji.midware.data.model.P3.DataBatteryActiveStatus;
import dji.midware.data.model.common.DataBatteryActivate;
import dji.midware.data.model.common.DataModelBase;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJIBatteryError;
import dji.sdk.base.DJIError;

import java.util.List;

/**
 * DJI battery product class. Subclasses: <br>
 * DJIAircraftBattery, the aircraft battery class.
 */
public abstract class DJIBattery extends DJIBaseComponent {
    /**
     * Set through setBatteryStateUpdateCallback. DJIAircraftBattery refreshes and reports state
     * only while this is non-null.
     */
    protected DJIBatteryStateUpdateCallback mBatteryStateUpdateCallback;
    private static final String TAG = "DJIBattery";
    /**
     * One instance is reused and changed in place, so a reference handed to a callback reflects
     * later updates.
     */
    protected DJIBatteryState mBatteryState = new DJIBatteryState();

    /**
     * Whether the product is smart battery
     */
    protected boolean mIsSmartBattery = false;

    /* Battery cell number. -1 if it is not set */
    protected int mNumberOfCell = -1;

    /**
     * Receives the shared DJIBatteryState instance once on registration, then again on each state
     * push.
     */
    public interface DJIBatteryStateUpdateCallback {
        void onResult(DJIBatteryState djiBatteryState);
    }

    /**
     * Non-static inner class, so each instance belongs to a battery object. Setters are
     * package-private, so only this package can change the values and callers read them through
     * the getters.
     */
    public class DJIBatteryState {
        /* The remaining energy percentage */
        private int mBatteryEnergyRemainingPercent;

        /* The current battery temperature, unit: degree Celsius */
        private int mBatteryTemperature;

        /* Current current */
        private int mCurrentCurrent;

        /* Current battery remaining capacity */
        private int mCurrentEnergy;

        /* Current voltage */
        private int mCurrentVoltage;

        /* The full charge capacity of the battery */
        private int mFullChargeEnergy;

        /* The remaining life */
        private int mLifetimeRemainingPercent;

        /* Battery discharge cycles */
        private int mNumberOfDischarge;

        /**
         * The remaining energy percentage
         */
        public int getBatteryEnergyRemainingPercent() {
            return mBatteryEnergyRemainingPercent;
        }

        void setBatteryEnergyRemainingPercent(int batteryEnergyRemainingPercent) {
            mBatteryEnergyRemainingPercent = batteryEnergyRemainingPercent;
        }

        /**
         * The current battery temperature, unit: degree Celsius
         */
        public int getBatteryTemperature() {
            return mBatteryTemperature;
        }

        void setBatteryTemperature(int batteryTemperature) {
            mBatteryTemperature = batteryTemperature;
        }

        /* Current current */
        public int getCurrentCurrent() {
            return mCurrentCurrent;
        }

        void setCurrentCurrent(int currentCurrent) {
            mCurrentCurrent = currentCurrent;
        }

        /** Current battery remaining capacity */
        public int getCurrentEnergy() {
            return mCurrentEnergy;
        }

        void setCurrentEnergy(int currentEnergy) {
            mCurrentEnergy = currentEnergy;
        }

        /* Current voltage */
        public int getCurrentVoltage() {
            return mCurrentVoltage;
        }

        void setCurrentVoltage(int currentVoltage) {
            mCurrentVoltage = currentVoltage;
        }

        /* The full charge capacity of the battery */
        public int getFullChargeEnergy() {
            return mFullChargeEnergy;
        }

        void setFullChargeEnergy(int fullChargeEnergy) {
            mFullChargeEnergy = fullChargeEnergy;
        }

        /* The remaining life of the battery.*/
        public int getLifetimeRemainingPercent() {
            return mLifetimeRemainingPercent;
        }

        void setLifetimeRemainingPercent(int lifetimeRemainingPercent) {
            mLifetimeRemainingPercent = lifetimeRemainingPercent;
        }

        /* Battery discharge cycles */
        public int getNumberOfDischarge() {
            return mNumberOfDischarge;
        }

        void setNumberOfDischarge(int numberOfDischarge) {
            mNumberOfDischarge = numberOfDischarge;
        }
    }

    /**
     * The battery cell object info
     */
    public class DJIBatteryCell {
        /**
         * Holds the cell voltage as pushed by the battery, with no unit conversion applied by
         * DJIAircraftBattery.
         */
        private int mVoltage;

        /**
         * The battery cell object constructor
         *
         * @param voltage the battery cell voltage
         */

        public DJIBatteryCell(int voltage) {
            this.mVoltage = voltage;
        }

        /**
         * Get the battery cell voltage
         *
         * @return battery cell voltage
         */
        public int getVoltage() {
            return mVoltage;
        }

        void setVoltage(int voltage) {
            this.mVoltage = voltage;
        }

    }

    /**
     * The battery warning state object
     */
    public class DJIBatteryWarningInformation {
        /**
         * Filled from the status push for the current state, or decoded from a history word in
         * getWarningInformationRecords. In a history word each cell index is a 3-bit field from 0
         * to 7.
         */
        private boolean mDischargeDueToCurrentOverload;
        private boolean mDischargeDueToOverHeating;
        private boolean mDischargeDueToLowTemperature;
        private boolean mDischargeDueToShortCircuit;
        private boolean mCustomDischargeEnabled;
        private short mUnderVoltageBatteryCellIndex;
        private short mDamagedBatteryCellIndex;

        public DJIBatteryWarningInformation(boolean dischargeDueToCurrentOverload,
                                     boolean dischargeDueToOverHeating, boolean dischargeDueToLowTemperature,
                                     boolean dischargeDueToShortCircuit, boolean customDischargeEnabled,
                                     short underVoltageBatteryCellIndex, short damagedBatteryCellIndex) {
            this.mDischargeDueToCurrentOverload = dischargeDueToCurrentOverload;
            this.mDischargeDueToOverHeating = dischargeDueToOverHeating;
            this.mDischargeDueToLowTemperature = dischargeDueToLowTemperature;
            this.mDischargeDueToShortCircuit = dischargeDueToShortCircuit;
            this.mCustomDischargeEnabled = customDischargeEnabled;
            this.mUnderVoltageBatteryCellIndex = underVoltageBatteryCellIndex;
            this.mDamagedBatteryCellIndex = damagedBatteryCellIndex;
        }

        /**
         * The battery discharge due to current overload
         *
         * @return true: battery discharge due to current overload; false: battery not discharge
         * because discharge current is small
         */
        public boolean isDischargeDueToCurrentOverload() {
            return mDischargeDueToCurrentOverload;
        }

        void setDischargeDueToCurrentOverload(boolean dischargeDueToCurrentOverload) {
            this.mDischargeDueToCurrentOverload = dischargeDueToCurrentOverload;
        }

        /**
         * The battery discharge due to overheating
         *
         * @return true: battery discharge due to overheating; false: battery not discharge due to
         * overheating
         */
        public boolean isDischargeDueToOverHeating() {
            return mDischargeDueToOverHeating;
        }

        void setDischargeDueToOverHeating(boolean dischargeDueToOverHeating) {
            this.mDischargeDueToOverHeating = dischargeDueToOverHeating;
        }

        /**
         * The battery discharge due to low temperature
         *
         * @return true: battery discharge due to low temperature; false: battery not discharge due
         * to low temperature
         */
        public boolean isDischargeDueToLowTemperature() {
            return mDischargeDueToLowTemperature;
        }

        void setDischargeDueToLowTemperature(boolean dischargeDueToLowTemperature) {
            this.mDischargeDueToLowTemperature = dischargeDueToLowTemperature;
        }

        /**
         * The battery discharge due to short circuit
         *
         * @return true: battery discharge due to short circuit; false: battery not discharge due to
         * short circuit
         */
        public boolean isDischargeDueToShortCircuit() {
            return mDischargeDueToShortCircuit;
        }

        void setDischargeDueToShortCircuit(boolean dischargeDueToShortCircuit) {
            this.mDischargeDueToShortCircuit = dischargeDueToShortCircuit;
        }

        /**
         * Whether the battery discharge is enabled
         *
         * @return true: battery discharge enabled; false: not
         */
        public boolean isCustomDischargeEnabled() {
            return mCustomDischargeEnabled;
        }

        void setCustomDischargeEnabled(boolean customDischargeEnabled) {
            mCustomDischargeEnabled = customDischargeEnabled;
        }

        /**
         * Get the index of the battery cell that is too low in voltage
         *
         * @return the under voltage battery cell index
         */
        public short getUnderVoltageBatteryCellIndex() {
            return mUnderVoltageBatteryCellIndex;
        }

        void setUnderVoltageBatteryCellIndex(short underVoltageBatteryCellIndex) {
            this.mUnderVoltageBatteryCellIndex = underVoltageBatteryCellIndex;
        }

        /**
         * Get the index of the battery cell that is damaged
         *
         * @return the index of the battery cell that is damaged
         */
        public short getDamagedBatteryCellIndex() {
            return mDamagedBatteryCellIndex;
        }

        void setDamagedBatteryCellIndex(short damagedBatteryCellIndex) {
            this.mDamagedBatteryCellIndex = damagedBatteryCellIndex;
        }
    }

    public DJIBattery() {

    }

    /**
     * Seeds mBatteryState with the given values through its package-private setters, after the
     * default constructor has run.
     */
    public DJIBattery(int remainingFlightTime, int fullChargeEnergy, int currentEnergy,
                         int currentVoltage, int currentCurrent, int lifetimeRemainingPercent,
                         int batteryEnergyRemainingPercent, int batteryTemperature,
                         int numberOfDischarge) {
        this();
        mBatteryState = new DJIBatteryState();
        mBatteryState.setFullChargeEnergy(fullChargeEnergy);
        mBatteryState.setCurrentEnergy(currentEnergy);
        mBatteryState.setCurrentVoltage(currentVoltage);
        mBatteryState.setCurrentCurrent(currentCurrent);
        mBatteryState.setLifetimeRemainingPercent(lifetimeRemainingPercent);
        mBatteryState.setBatteryEnergyRemainingPercent(batteryEnergyRemainingPercent);
        mBatteryState.setBatteryTemperature(batteryTemperature);
        mBatteryState.setNumberOfDischarge(numberOfDischarge);
    }

    /**
     * Call this method to let the class remove all of registered listeners and callbacks
     */
    protected void Destroy() {
    }

    public void destroy() {

    }

    /**
     * Check if this component is connected
     */
    @Override
    public boolean isConnected() {
        // Reports connected for any connection type other than None, so this says nothing about
        // the battery itself. DJIAircraftBattery overrides it with its own battery flag.
        return ConnectionManager.getInstance().getConnectionType() != ConnectionManager.ConnectionType.None;
    }

    /**
     * Get the DJIBatteryCell instance of all battery cells
     *
     * @param callback is the result callback
     */
    public abstract void getCellVoltages(
            DJICompletionCallbackWith<List<DJIBatteryCell>> callback);

    /**
     * Get the current DJIBatteryWarningInformation instance
     *
     * @param callback is the result callback
     */
    public abstract void getCurrentWarningInformation(
            DJICompletionCallbackWith<DJIBatteryWarningInformation> callback);

    /**
     * Get the current self discharge day
     *
     * @param callback is the result callback
     */
    public abstract void getSelfDischargeDay(
            DJICompletionCallbackWith<Short> callback);

    /**
     * Get the serial number of the battery, delivered as its MD5 hash
     */
    @Override
    public void getSerialNumber(final DJICompletionCallbackWith<String> callback) {
        // A null callback returns before any request is sent.
        if (callback == null) {
            return;
        }

        // On Phantom_4 an activation request goes to the battery first, and the status query is
        // only sent after it succeeds. Other models query the status directly.
        if (DJISDKManager.getInstance().getDJIProduct().getModel() == DJIBaseProduct.Model.Phantom_4) {
            // MBBrief
            DataBatteryActivate _MBBrief;
            _MBBrief = new DataBatteryActivate();
            _MBBrief.setDeviceType(DeviceType.BATTERY).start(new DataCallback() {
                @Override
                public void onFailure(ErrorCode error) {
                    // Errors on this path are mapped through DJIError, while the other path uses
                    // DJIBatteryError.
                    CallbackDispatcher.postWithFailure(callback, DJIError.getDJIError(error));
                }

                @Override
                public void onSuccess(Object model) {
                    // MBStatus
                    DataBatteryActiveStatus _MBStatus;
                    _MBStatus = DataBatteryActiveStatus.getInstance();
                    _MBStatus.setType(DataModelBase.RequestType.GET).start(new DataCallback() {
                        @Override
                        public void onFailure(ErrorCode error) {
                            CallbackDispatcher.postWithFailure(callback, DJIError.getDJIError(error));
                        }

                        @Override
                        public void onSuccess(Object model) {
                            // The serial number is read from the singleton after the query, and
                            // the caller only ever receives its MD5 hash.
                            String sn = DataBatteryActiveStatus.getInstance().getPushSN();
                            String result = DJIBattery.this.getMD5(sn);
                            CallbackDispatcher.postWithSuccess(callback, result);
                        }
                    });
                }
            });
        } else {
            DataBatteryActiveStatus.getInstance().setType(DataModelBase.RequestType.GET).start(new DataCallback() {

                @Override
                public void onFailure(ErrorCode error) {
                    CallbackDispatcher.postWithFailure(callback, DJIBatteryError.getDJIError(error));
                }

                @Override
                public void onSuccess(Object model) {
                    String sn = DataBatteryActiveStatus.getInstance().getPushSN();
                    String result = DJIBattery.this.getMD5(sn);
                    CallbackDispatcher.postWithSuccess(callback, result);
                }
            });
        }
    }

    /**
     * Get the Versions of the battery objects
     *
     * @param callback is the result callback
     */
    public abstract void getVersion(DJICompletionCallbackWith<String> callback);

    /**
     * Get the records of DJIBatteryWarning including the history states.
     *
     * @param callback is the result callback
     */
    public abstract void getWarningInformationRecords(
            DJICompletionCallbackWith<List<DJIBatteryWarningInformation>> callback);

    /**
     * Set the battery self discharge value
     *
     * @param selfDischargeDay The self discharge day
     * @param callback         is the result callback
     */
    public abstract void setSelfDischargeDay(short selfDischargeDay,
                                             DJICompletionCallback callback);

    /**
     * Set current battery's state callback. It is to set the callback
     * which is to get the battery state regularly.
     *
     * @param stateCallback is the result callback
     */
    public void setBatteryStateUpdateCallback(DJIBatteryStateUpdateCallback stateCallback) {
        // The current state is delivered at once on the caller's thread, before any push arrives.
        // Passing null stops further reports.
        mBatteryStateUpdateCallback = stateCallback;
        if (mBatteryStateUpdateCallback != null) {
            mBatteryStateUpdateCallback.onResult(mBatteryState);
        }
    }

    /**
     * Check the current battery is smart or not
     *
     * @return true: the current battery is smart; false: the current battery is not smart
     */
    public boolean isSmartBattery() {
        return mIsSmartBattery;
    }

    /**
     * Get current battery cell's number. Returns -1 if it is not set.
     *
     * @return the battery cell's number.
     */
    public int getNumberOfCell() {
        return mNumberOfCell;
    }
}
