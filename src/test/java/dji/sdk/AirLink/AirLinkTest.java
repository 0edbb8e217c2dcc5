/*
 * Checks that Lightbridge2AirLink and WiFiLinkFull carry data between the DroneStandIn singleton
 * and their public callbacks. A pushed signal-quality packet must reach the remote-controller
 * signal callback, settings that are set must read back, and bytes the drone sends must reach the
 * raw video callback. setUp connects the drone and builds a fresh link. tearDown clears the video
 * callback, destroys the link and resets the drone, so no listener or drone state carries into the
 * next test. All completion results share one queue and are read in arrival order.
 */
package dji.sdk.AirLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.P3.DataOsdGetPushSignalQuality;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIError;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AirLinkTest {
    private final DroneStandIn drone = DroneStandIn.getInstance();
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    /**
     * A success is queued as the string "ok" so tests can compare it with assertEquals; a failure
     * queues the DJIError itself.
     */
    private final DJICompletionCallback callback = error -> results.add(error == null ? "ok" : error);
    private Lightbridge2AirLink lb;

    private final DJICompletionCallbackWith<Object> with = new DJICompletionCallbackWith<Object>() {
        @Override
        public void onSuccess(Object value) {
            results.add(value);
        }

        @Override
        public void onFailure(DJIError error) {
            results.add(error);
        }
    };

    @Before
    public void setUp() {
        drone.connect();
        lb = new Lightbridge2AirLink();
    }

    @After
    public void tearDown() {
        lb.setDJIOnReceivedVideoCallback(null);
        lb.Destroy();
        drone.reset();
    }

    /**
     * Returns null after five seconds with no result, so a missing callback fails the following
     * assertEquals instead of hanging the test.
     */
    private Object await() throws InterruptedException {
        return results.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void remoteControllerSignalQualityReachesItsCallback() throws Exception {
        BlockingQueue<ArrayList<DJISignalInformation>> signals = new LinkedBlockingQueue<>();
        lb.setLBAirLinkUpdatedRemoteControllerSignalInformationCallback(signals::add);

        // Only the first value is checked: the test expects a two-entry list whose first entry
        // reports 82 percent.
        DataOsdGetPushSignalQuality.getInstance().setUpSignal(82, 0, 0);
        DataOsdGetPushSignalQuality.getInstance().post();

        ArrayList<DJISignalInformation> signal = signals.poll(5, TimeUnit.SECONDS);
        assertEquals(2, signal.size());
        assertEquals(82, signal.get(0).getPercent());
    }

    @Test
    public void lightbridgeAndWiFiSettingsAreReadBack() throws Exception {
        lb.setOSDLeftMargin(20, callback);
        assertEquals("ok", await());
        // The raw cast lets the Object-typed callback be passed where the getter declares its own
        // value type.
        lb.getOSDLeftMargin((DJICompletionCallbackWith) with);
        assertEquals(20, await());

        WiFiLinkFull wifi = new WiFiLinkFull();
        wifi.setWiFiSSID("tracker-cam", callback);
        assertEquals("ok", await());
        wifi.getWiFiSSID((DJICompletionCallbackWith) with);
        assertEquals("tracker-cam", await());
        wifi.Destroy();
    }

    @Test
    public void h264FromTheDroneReachesTheRawVideoCallback() throws Exception {
        BlockingQueue<byte[]> chunks = new LinkedBlockingQueue<>();
        // The callback gets a buffer and a length, so only the first size bytes are copied and
        // compared with what was sent.
        lb.setDJIOnReceivedVideoCallback((buffer, size) -> chunks.add(Arrays.copyOf(buffer, size)));
        byte[] sps = {0, 0, 0, 1, 0x67, 0x42, (byte) 0xC0, 0x1F};

        drone.sendVideo(sps, sps.length);

        assertArrayEquals(sps, chunks.poll(5, TimeUnit.SECONDS));
    }
}
