/*
 * Implements the aircraft's smart battery on top of midware data models. One-shot queries either
 * read a pushed singleton directly or start a request and answer through CallbackDispatcher from
 * its DataCallback. The constructor registers the object with the EventBus and Destroy unregisters
 * it. Between those calls each DataCenterGetPushBatteryCommon event reaches
 * onEventBackgroundThread, which refreshes the shared mBatteryState and hands it to the
 * state-update callback. Self-discharge get and set use a per-call request for the three litchi
 * product types and the shared selfDischarge instance otherwise, with the product type looked up
 * on every call.
 */
package dji.sdk.Battery;

import de.greenrobot.event.EventBus;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.config.P3.ErrorCode;
import dji.midware.data.config.P3.ProductType;
import dji.midware.data.model.P3.DataBatteryGetPushCheckStatus;
import dji.midware.data.model.P3.DataCenterGetBatteryHistory;
import dji.midware.data.model.P3.DataCenterGetPushBatteryCommon;
import dji.midware.data.model.P3.DataCenterGetSelfDischarge;
import dji.midware.data.model.P3.DataCenterSelfDischarge;
import dji.midware.data.model.P3.DataCenterSetSelfDischarge;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBatteryError;
import dji.sdk.base.DJIError;
import dji.sdk.util.ConnectivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * DJI Aircraft battery product class.
 */
public class DJIAircraftBattery extends DJIBattery {

    private static final String AIRCRAFT_TAG = "DJIAircraftBattery";
    /**
     * Subtracted after the raw pushed temperature is divided by 10, giving whole degrees Celsius
     * once the result is cast.
     */
    private static final float KELVIN_OFFSET = 273.15f;
    private static final int FLAG_BIT0 = 0x0001;
    private static final int FLAG_BIT1 = 0x0002;
    private static final int FLAG_BIT2 = 0x0004;
    private static final int FLAG_BIT3 = 0x0008;
    private static final int FLAG_BIT4 = 0x0010;
    private static final int FLAG_BIT5 = 0x0020;
    private static final int FLAG_BIT6 = 0x0040;

    /**
     * Masks for three-bit fields at bits 7-9, 10-12 and 13-15 of a history word. The first two are
     * decoded as the under-voltage and damaged cell indices.
     */
    private static final int CELL_STATUS_MASK_LOW = 7 << 7;
    private static final int CELL_STATUS_MASK_MID = 7 << 10;
    private static final int CELL_STATUS_MASK_HIGH = 7 << 13;

    private static final int FLAG_BIT16 = 0x0001 << 16;
    private static final int FLAG_BIT17 = 0x0001 << 17;

    private static Timer timer = null;

    private DataCenterGetPushBatteryCommon pushBatteryCommon =
            DataCenterGetPushBatteryCommon.getInstance();
    protected DataCenterSelfDischarge selfDischarge =
            DataCenterSelfDischarge.getInstance();
    private DataOsdGetPushCommon osdPushCommon = DataOsdGetPushCommon.getInstance();
    private DataFlycGetPushSmartBattery smartBatteryPush = DataFlycGetPushSmartBattery.getInstance();
    private DataBatteryGetPushCheckStatus checkStatusPush = DataBatteryGetPushCheckStatus.getInstance();

    @Override
    protected void Destroy() {
        super.Destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registering with the default EventBus is what makes onEventBackgroundThread receive pushes.
     * Destroy must be called to unregister, or the bus keeps a reference to this object.
     */
    protected DJIAircraftBattery() {
        mIsSmartBattery = true;
        EventBus.getDefault().register(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isConnected() {
        // Reads a shared connectivity flag instead of the connection-type check that DJIBattery
        // uses.
        return ConnectivityUtil.isBatteryConnected;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getCellVoltages(final DJICompletionCallbackWith<List<DJIBatteryCell>> callback) {

        // Cells are built from the pushed voltages in order until the first zero, so [3800, 3790,
        // 0, 0] gives two cells. If every entry is zero, or the array is empty, COMMON_UNKNOWN is
        // posted.
        int[] partVoltages = DataCenterGetPushBatteryCommon.getInstance().getPartVoltages();
        for (int voltageNum : partVoltages) {
            if (voltageNum != 0) {
                List<DJIBatteryCell> cells = new ArrayList<DJIBatteryCell>();
                for (int voltage : partVoltages) {
                    if (voltage == 0) {
                        break;
                    }
                    DJIBatteryCell cell = new DJIBatteryCell(voltage);
                    cells.add(cell);
                }

                CallbackDispatcher.postWithSuccess(callback, cells);

                return;
            }
        }

        CallbackDispatcher.postWithFailure(callback, DJIBatteryError.COMMON_UNKNOWN);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getCurrentWarningInformation(
            final DJICompletionCallbackWith<DJIBatteryWarningInformation> callback) {

        // With no callback there is nothing to report, so the method returns before touching the
        // push model.
        if (callback == null) {
            return;
        }
        if (this.checkStatusPush == null) {
            CallbackDispatcher.postWithFailure(callback, DJIError.COMMON_UNSUPPORTED);
        }

        // Built from the latest check-status push without sending a new request. The result goes
        // to onSuccess directly, so it runs on the caller's thread rather than through
        // CallbackDispatcher.
        DJIBatteryWarningInformation warningInformation = new DJIBatteryWarningInformation(
                this.checkStatusPush.getFirstDischargeStatus(),
                this.checkStatusPush.getFirstOverheatStatus(),
                this.checkStatusPush.getFirstLowheatStatus(),
                this.checkStatusPush.getDischargeShortCircuit(),
                this.checkStatusPush.getCustomDischarge(),
                this.checkStatusPush.getUnderVoltageBatteryCellIndex(),
                this.checkStatusPush.getDamagedBatteryCellIndex()
        );

        callback.onSuccess(warningInformation);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getSelfDischargeDay(final DJICompletionCallbackWith<Short> callback) {
        ProductType productType = dji.midware.data.manager.P3.ProductTypeManager.getInstance().getProductType();
        // The three litchi product types use a dedicated request object with encryption off; every
        // other product goes through the shared selfDischarge model.
        if (productType == ProductType.litchiS
                || productType == ProductType.litchiC
                || productType == ProductType.litchiX) {
            //litchi start

            final DataCenterGetSelfDischarge handler = new DataCenterGetSelfDischarge();
            handler.setEncrypt(0);
            handler.start(new DataCallback() {
                @Override
                public void onFailure(ErrorCode error) {
                    CallbackDispatcher.postWithFailure(callback, DJIBatteryError.getDJIError(error));
                }

                @Override
                public void onSuccess(Object model) {
                    // The reply value from getRet is narrowed to short before it is posted.
                    CallbackDispatcher.postWithSuccess(callback, Short.valueOf((short) handler.getRet()));
                }
            });
            // litchi end
        } else {
            // Flag true with zero days is the read form of the shared request, while
            // setSelfDischargeDay sends flag false with the requested days. Because the instance
            // is shared, each call sets both fields right before start.
            selfDischarge.setFlag(true).setDays(0).start(new DataCallback() {
                @Override
                public void onFailure(ErrorCode error) {
                    CallbackDispatcher.postWithFailure(callback, DJIBatteryError.getDJIError(error));
                }

                @Override
                public void onSuccess(Object model) {
                    // callback with the current attribute only
                    short self_discharge_day = (short) selfDischarge.getDays();
                    CallbackDispatcher.postWithSuccess(callback, Short.valueOf(self_discharge_day));
                }
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getVersion(final DJICompletionCallbackWith<String> callback) {
        // A fresh request per call, aimed at the battery device type, so the firmware version is
        // read back from the same object that received the reply.
        final DataCommonGetVersion handler = new DataCommonGetVersion();
        handler.setDeviceType(DeviceType.BATTERY);
        handler.start(new DataCallback() {

            @Override
            public void onFailure(ErrorCode error) {
                CallbackDispatcher.postWithFailure(callback, DJIBatteryError.getDJIError(error));
            }

            @Override
            public void onSuccess(Object model) {
                CallbackDispatcher.postWithSuccess(callback, handler.getFirmVersion());
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getWarningInformationRecords(
            final DJICompletionCallbackWith<List<DJIBatteryWarningInformation>> callback) {
        DataCenterGetBatteryHistory.getInstance().start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                List<DJIBatteryWarningInformation> recordList = new ArrayList<DJIBatteryWarningInformation>();
                // Each history word becomes one record. Bits 0 to 4 give the five discharge flags
                // in constructor order, bits 7-9 the under-voltage cell index and bits 10-12 the
                // damaged cell index. For 0x0482, bit 1 marks overheating and both indices are 1.
                // An empty history yields a successful empty list.
                int[] historyList = DataCenterGetBatteryHistory.getInstance().getHistoryList();
                int length = historyList.length;
                for (int i = 0; i < length; i++) {
                    DJIBatteryWarningInformation info = new DJIBatteryWarningInformation(
                            (historyList[i] & 1) == 1,
                            (historyList[i] & FLAG_BIT1) == FLAG_BIT1,
                            (historyList[i] & FLAG_BIT2) == FLAG_BIT2,
                            (historyList[i] & FLAG_BIT3) == FLAG_BIT3,
                            (historyList[i] & FLAG_BIT4) == FLAG_BIT4,
                            (short) ((historyList[i] & CELL_STATUS_MASK_LOW) >> 7),
                            (short) ((historyList[i] & CELL_STATUS_MASK_MID) >> 10));
                    recordList.add(info);
                }
                CallbackDispatcher.postWithSuccess(callback, recordList);
            }

            @Override
            public void onFailure(ErrorCode error) {
                CallbackDispatcher.postWithFailure(callback, DJIBatteryError.getDJIError(error));
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSelfDischargeDay(final short selfDischargeDay,
                                    final DJICompletionCallback callback) {
        // Only 1 to 10 days inclusive are accepted. A value of 0 or 11 is rejected at once with
        // COMMON_PARAM_ILLEGAL, delivered directly rather than posted, and no request is sent.
        if (selfDischargeDay < 1 || selfDischargeDay > 10) {
            if (callback != null) {
                callback.onResult(DJIBatteryError.COMMON_PARAM_ILLEGAL);
            }
            return;
        }
        ProductType productType = dji.midware.data.manager.P3.ProductTypeManager.getInstance().getProductType();
        if (productType == ProductType.litchiS
                || productType == ProductType.litchiC
                || productType == ProductType.litchiX) {
            //litchi start
            DataCenterSetSelfDischarge mNewDischarge = new DataCenterSetSelfDischarge();
            mNewDischarge.setEncrypt(0);
            mNewDischarge.setDays(selfDischargeDay).start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    CallbackDispatcher.postCompletion(callback, null);
                }

                @Override
                public void onFailure(ErrorCode error) {
                    CallbackDispatcher.postCompletion(callback, DJIBatteryError.getDJIError(error));
                }
            });
            //litchi end
        } else {
            // Same shared instance as the read path, here with flag false so that the days are
            // written.
            selfDischarge.setDays(selfDischargeDay).setFlag(false).start(new DataCallback() {
                @Override
                public void onFailure(ErrorCode error) {
                    CallbackDispatcher.postCompletion(callback, DJIBatteryError.getDJIError(error));
                }

                @Override
                public void onSuccess(Object model) {
                    CallbackDispatcher.postCompletion(callback, null);
                }
            });
        }

    }

    /**
     * EventBus calls this on a background thread for each DataCenterGetPushBatteryCommon event
     * posted after registration. Pushes are ignored while no state callback is set, and the
     * callback itself runs on that background thread.
     */
    public void onEventBackgroundThread(DataCenterGetPushBatteryCommon referencedPushBatteryCommon) {
        if (mBatteryStateUpdateCallback != null) {
            mBatteryState.setFullChargeEnergy(referencedPushBatteryCommon.getFullCapacity());
            mBatteryState.setCurrentEnergy(referencedPushBatteryCommon.getCurrentCapacity());
            mBatteryState.setCurrentVoltage(referencedPushBatteryCommon.getCurrentPV());
            mBatteryState.setCurrentCurrent((short) referencedPushBatteryCommon
                    .getCurrent());
            mBatteryState.setLifetimeRemainingPercent(referencedPushBatteryCommon.getLife());
            mBatteryState.setBatteryEnergyRemainingPercent(
                    referencedPushBatteryCommon.getRelativeCapacity());
            // A raw 2981 becomes 298.1 - 273.15 = 24.95, which the cast truncates to 24.
            int temperature = (int) (referencedPushBatteryCommon.getTemperature() / 10.0f
                    - KELVIN_OFFSET);
            mBatteryState.setBatteryTemperature(temperature);
            mBatteryState.setNumberOfDischarge(referencedPushBatteryCommon.getLoopNum());

            // This value replaces the relative capacity set above. With flight-controller version
            // 1 or later, the smart-battery push is used once it has been received: voltage
            // percent for a non-smart battery type, otherwise its battery value. Before any push
            // arrives the value is 0, and older versions use the OSD push value.
            int battery = 0;
            if (osdPushCommon.getFlycVersion() >= 1) {
                if (smartBatteryPush.isGetted()) {
                    if (osdPushCommon.getBatteryType() == DataOsdGetPushCommon.BatteryType.NonSmart) {
                        battery = smartBatteryPush.getVoltagePercent();
                    } else {
                        battery = smartBatteryPush.getBattery();
                    }
                } else {
                    battery = 0;
                }
            } else {
                battery = osdPushCommon.getBattery();
            }

            // Whatever source was chosen, the result is clamped to 0..100.
            if (battery > 100) {
                battery = 100;
            } else if (battery < 0) {
                battery = 0;
            }

            // For Longan products the percentage is recomputed from relative capacity: 50 gives 47
            // * 100 / 97 + 0.5 = 48.95, truncated to 48. Any value of 3 or below ends at 0, and
            // anything above 100 is clamped to 100.
            if (dji.midware.data.manager.P3.ProductTypeManager.getInstance().getProductType().equals(ProductType.Longan)) {
                //获取当前电量
                int mCurrPower = DataCenterGetPushBatteryCommon.getInstance().getRelativeCapacity();
                //电量转百分比公式 ： p = (K - 3) * 100 / 97，四舍五入
                int mCurAndroidPower = (int) ((mCurrPower - 3) * 100 / 97.0f + 0.5);
                //设置当前Android电量范围为 0-100
                mCurAndroidPower = mCurAndroidPower > 100 ? 100 : (mCurAndroidPower >= 0 ? mCurAndroidPower : 0);
                battery = mCurAndroidPower;
            }
            mBatteryState.setBatteryEnergyRemainingPercent(battery);

            // The same mBatteryState object is updated in place and passed on each push, so a
            // holder of it sees later values change.
            mBatteryStateUpdateCallback.onResult(mBatteryState);
        }
    }
}
