/*
 * Tests how FlyForbidManager uploads restricted zones to the aircraft. setUp fills
 * FlyForbidZoneQuery with zones around a fixed position, places the aircraft there, and registers
 * the manager. requestUpdate posts the flight controller's update request and pumps the main
 * looper until DroneStandIn has received the expected number of DataFlycSendFlyForbidData packets.
 * One test checks the batching and the stored areas, and the other checks that a failed packet
 * stops the chain and that the next request sends everything again. tearDown resets the manager,
 * the query and the drone, all of them singletons.
 */
package dji.midware.flyforbid;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.P3.DataFlycGetPushRequestLimitUpdate;
import dji.midware.data.model.P3.DataFlycSendFlyForbidData;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.flyforbid.model.FlyForbidItem;
import dji.midware.flyforbid.model.FlyForbidRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FlyForbidManagerTest {
    /**
     * The aircraft's position in degrees, to which every zone is placed relative.
     */
    private static final double LAT = 47.3769, LNG = 8.5417;
    private final DroneStandIn drone = DroneStandIn.getInstance();
    private FlyForbidManager manager;

    @Before
    public void setUp() {
        drone.connect();
        // Seven limiting zones around the aircraft, one zone of another category, one far away.
        for (int i = 0; i < 7; i++) {
            // Zones 0 to 6 step 0.001 degrees of latitude apart, about 111 m each, so all of them
            // lie within about 700 m.
            zone(i, LAT + i * 0.001, LNG, 0);
        }
        // Zone 100 is close by but has category 1, and it is not among the seven zones the tests
        // expect to be uploaded.
        zone(100, LAT, LNG + 0.001, 1);
        // This zone is one degree of latitude away, about 111 km, so distance alone should keep it
        // out.
        zone(200, LAT + 1.0, LNG, 0);
        DataOsdGetPushCommon.getInstance().setLatitude(LAT);
        DataOsdGetPushCommon.getInstance().setLongitude(LNG);
        manager = FlyForbidManager.getInstance();
        // The manager is registered only after the zones and the position are set, so the first
        // request already sees them.
        manager.register2();
    }

    @After
    public void tearDown() {
        manager.unregister2();
        FlyForbidZoneQuery.getInstance().clear();
        drone.reset();
    }

    private static void zone(int id, double lat, double lng, int category) {
        FlyForbidRecord r = new FlyForbidRecord();
        r.areaId = id;
        r.latitude = lat;
        r.longitude = lng;
        r.radius = 500;
        r.category = category;
        FlyForbidZoneQuery.getInstance().add(r);
    }

    /**
     * Posts the flight controller's request from a link thread, as the drone feed does (EventBus
     * then runs the manager's handler on that thread), and runs the upload chain until the drone
     * has sent n packets.
     */
    private void requestUpdate(int packets) throws InterruptedException {
        // The request is posted from its own thread, joined with a 5 s limit, so the manager's
        // handler runs off the main thread.
        Thread link = new Thread(() -> DataFlycGetPushRequestLimitUpdate.getInstance().post());
        link.start();
        link.join(5000);
        long end = System.currentTimeMillis() + 5000;
        // The main looper is pumped every 10 ms until the packet count is reached or 5 s of real
        // time pass, and the final idle runs whatever the last reply posted.
        while (drone.received(DataFlycSendFlyForbidData.class).size() < packets && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uploadsTheNearbyZonesInBatchesOfFive() throws InterruptedException {
        // Three packets are expected: five zones, then the remaining two, then the empty end
        // packet.
        requestUpdate(3);

        // Five zones, the remaining two, then the empty end packet.
        assertEquals(3, drone.received(DataFlycSendFlyForbidData.class).size());
        List<FlyForbidItem> uploaded = drone.get("flyc.forbidAreas", null);
        assertEquals(7, uploaded.size());
        assertEquals(3, uploaded.get(3).areaId);
        // Latitude is stored as an int of degrees times 1e6, truncated, and the expected value
        // uses the same double expression so any rounding matches.
        assertEquals((int) ((LAT + 0.003) * 1000000.0d), uploaded.get(3).latitude);
        assertEquals(500, uploaded.get(3).radius);
    }

    @Test
    public void aFailedPacketStopsTheUploadAndTheNextRequestResendsAll() throws InterruptedException {
        // Only the next packet of this type fails.
        drone.failNext(DataFlycSendFlyForbidData.class, CommandError.FAILED);
        requestUpdate(1);
        // The extra wait and idle give any further packet time to arrive, so a count of one shows
        // the chain stopped.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, drone.received(DataFlycSendFlyForbidData.class).size());
        // Nothing was stored, because the upload never reached its end.
        assertNull(drone.get("flyc.forbidAreas", null));

        // The aircraft has not moved, but the failure cleared the check point: all is sent again.
        requestUpdate(4);
        assertEquals(4, drone.received(DataFlycSendFlyForbidData.class).size());
        assertEquals(7, ((List<?>) drone.get("flyc.forbidAreas", null)).size());
    }
}
