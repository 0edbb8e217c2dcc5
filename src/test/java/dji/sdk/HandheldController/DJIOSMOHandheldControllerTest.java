package dji.sdk.HandheldController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.P3.DataSetPowerMode;
import dji.sdk.HandheldController.DJIHandheldController.DJIHandheldPowerMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DJIOSMOHandheldControllerTest {
    private final DroneStandIn drone = DroneStandIn.getInstance();
    private final DJIOSMOHandheldController handheld = new DJIOSMOHandheldController();

    @After
    public void tearDown() {
        handheld.Destroy();
        drone.reset();
    }

    @Test
    public void powerModeReachesTheHandheldAndItsPushComesBack() throws Exception {
        drone.connect();
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        BlockingQueue<DJIHandheldPowerMode> modes = new LinkedBlockingQueue<>();
        handheld.setDJIHandheldPowerModeListener(modes::add);

        handheld.setHandheldPowerMode(DJIHandheldPowerMode.Sleeping, error -> results.add(error == null ? "ok" : error));

        assertEquals("ok", results.poll(5, TimeUnit.SECONDS));
        assertEquals(DataSetPowerMode.PowerMode.SLEEP, drone.get("handheld.powerMode", null));
        assertEquals(DJIHandheldPowerMode.Sleeping, modes.poll(5, TimeUnit.SECONDS));
    }
}
