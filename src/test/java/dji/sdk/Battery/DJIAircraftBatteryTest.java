/*
 * Drives SmartBattery from pushes posted through the DroneStandIn singleton and checks what its
 * callbacks and getters report. One test posts an OSD common push and a battery push, then reads
 * the result through the state callback and through getCellVoltages. The other sets the
 * self-discharge days and checks both the value the drone recorded and the getter. tearDown
 * unregisters the battery from the default EventBus and resets the drone, so a later test's pushes
 * never reach this instance.
 */
package dji.sdk.Battery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.P3.DataCenterGetPushBatteryCommon;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DJIAircraftBatteryTest {
    private final DroneStandIn drone = DroneStandIn.getInstance();
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private SmartBattery battery;

    @Before
    public void setUp() {
        drone.connect();
        battery = new SmartBattery();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(battery);
        drone.reset();
    }

    /**
     * Unlike a bare poll, this fails the test after five seconds with no result instead of
     * returning null to the caller.
     */
    private Object await() throws InterruptedException {
        Object result = results.poll(5, TimeUnit.SECONDS);
        if (result == null) {
            fail("no result");
        }
        return result;
    }

    private <T> DJICompletionCallbackWith<T> with() {
        return new DJICompletionCallbackWith<T>() {
            @Override
            public void onSuccess(T value) {
                results.add(value);
            }

            @Override
            public void onFailure(DJIError error) {
                results.add(error);
            }
        };
    }

    @Test
    public void fedChargeTemperatureAndCellsReachTheBatteryState() throws Exception {
        BlockingQueue<int[]> states = new LinkedBlockingQueue<>();
        battery.setBatteryStateUpdateCallback(state -> states.add(new int[] {
                state.getBatteryEnergyRemainingPercent(), state.getBatteryTemperature()}));
        // Drops any states reported while the callback was being set, so the next poll sees the
        // state produced by this push.
        states.clear();
        DataOsdGetPushCommon.getInstance().setFlycVersion(0);
        DataOsdGetPushCommon.getInstance().setBattery(76);
        DataCenterGetPushBatteryCommon push = DataCenterGetPushBatteryCommon.getInstance();
        push.setRelativeCapacity(76);
        // The test expects this raw value of 2981 to come out of the state as a temperature of 24.
        push.setTemperature(2981);
        // Six voltage slots, the last two zero: getCellVoltages is expected to list only four
        // cells, and the fourth (index 3) reads 4185.
        push.setPartVoltages(new int[] {4190, 4185, 4180, 4185, 0, 0});
        push.post();

        int[] state = states.poll(5, TimeUnit.SECONDS);
        assertEquals(76, state[0]);
        assertEquals(24, state[1]);

        battery.getCellVoltages(with());
        List<?> cells = (List<?>) await();
        assertEquals(4, cells.size());
        assertEquals(4185, ((DJIBattery.DJIBatteryCell) cells.get(3)).getVoltage());
    }

    @Test
    public void selfDischargeDaysSetAreReadBack() throws Exception {
        battery.setSelfDischargeDay((short) 6, error -> results.add(error == null ? "ok" : error));
        assertEquals("ok", await());
        // Reads the value the drone recorded under this key, with 0 if it was never set, so the
        // check covers what was sent and not only a local copy.
        assertEquals((short) 6, (short) drone.get("battery.selfDischargeDays", (short) 0));

        battery.getSelfDischargeDay(with());
        assertEquals((short) 6, await());
    }
}
