/*
 * Tests FlightControllerImpl through the DroneStandIn singleton. Take-off, going home, landing,
 * IMU state, home altitude, virtual stick control and the no-fly-zone manager are covered. setUp
 * clears the received data of four push singletons, builds the controller and loads the common and
 * home pushes with an aircraft on the ground at LAT/LNG. It also registers a state callback that
 * queues latitude, longitude, altitude and the flying and going-home flags. Tests post pushes and
 * then wait for a matching state or callback result. tearDown unregisters the controller from the
 * default EventBus and removes any placed product.
 */
package dji.sdk.FlightController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import dji.midware.component.ProductInfo;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.P3.DataFlycFunctionControl;
import dji.midware.data.model.P3.DataFlycGetPushForbidStatus;
import dji.midware.data.model.P3.DataFlycGetPushLimitState;
import dji.midware.data.model.P3.DataFlycGetPushParamsByHash;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataFlycNavigationSwitch;
import dji.midware.data.model.P3.DataFlycVirtualStickControl;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.flyforbid.model.FlyForbidLimitRecord;
import dji.sdk.ProductPlacer;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIIMUSensorState;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIVirtualStickFlightControlData;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIVirtualStickRollPitchControlMode;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIFlightControllerError;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FlightControllerImplTest {
    private static final double LAT = 47.3769, LNG = 8.5417;
    private final DroneStandIn drone = DroneStandIn.getInstance();
    /**
     * Each entry holds latitude, longitude, altitude, then flying and going-home as 1 or 0.
     */
    private final BlockingQueue<double[]> states = new LinkedBlockingQueue<>();
    private FlightControllerImpl fc;

    @Before
    public void setUp() {
        drone.connect();
        // The push singletons outlive a test: mark them not yet received.
        DataOsdGetPushCommon.getInstance().setRecData(null);
        DataOsdGetPushHome.getInstance().setRecData(null);
        DataFlycGetPushLimitState.getInstance().setRecData(null);
        DataFlycGetPushSmartBattery.getInstance().setRecData(null);
        fc = new FlightControllerImpl();
        // The aircraft sits on the ground at LAT/LNG, 0.5 m up, with its home recorded there.
        DataOsdGetPushCommon osd = DataOsdGetPushCommon.getInstance();
        osd.setLatitude(LAT);
        osd.setLongitude(LNG);
        // The height is in tenths of a metre: 5 here is reported as 0.5 m, and 120 in a later test
        // as 12 m.
        osd.setHeight(5);
        osd.setGroundOrSky(0);
        osd.setMotorUp(false);
        osd.setFlycState(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti);
        osd.setGpsLevel(5);
        DataOsdGetPushHome.getInstance().setLocation(LAT, LNG);
        DataOsdGetPushHome.getInstance().setHomeRecord(true);
        fc.setUpdateSystemStateCallback(state -> states.add(new double[]{
                state.getAircraftLocation().getLatitude(), state.getAircraftLocation().getLongitude(),
                state.getAircraftLocation().getAltitude(), state.isFlying() ? 1 : 0, state.isGoingHome() ? 1 : 0}));
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(fc);
        ProductPlacer.remove();
    }

    /**
     * The common push is posted last. The first test shows that the common push alone reports
     * nothing, so here it arrives after the other three have been received.
     */
    private void pushAll() {
        DataOsdGetPushHome.getInstance().post();
        DataFlycGetPushLimitState.getInstance().post();
        DataFlycGetPushSmartBattery.getInstance().post();
        DataOsdGetPushCommon.getInstance().post();
    }

    /** Waits for a state report with the given altitude, flying and going-home flags; returns it. */
    private double[] awaitState(float altitude, boolean flying, boolean goingHome) throws InterruptedException {
        // A single five-second deadline covers the whole search. Each poll gets only the time
        // left, and once that runs out the poll returns null and the loop ends.
        long end = System.currentTimeMillis() + 5000;
        double[] s;
        while ((s = states.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            // The altitude is compared with a tolerance because it comes from a float and is
            // stored as a double; the flags must match exactly.
            if (Math.abs(s[2] - altitude) < 1e-4 && s[3] == (flying ? 1 : 0) && s[4] == (goingHome ? 1 : 0)) {
                return s;
            }
        }
        fail("no state with altitude " + altitude + ", flying " + flying + ", going home " + goingHome);
        // Not reached, since fail throws; the return only satisfies the compiler.
        return null;
    }

    /**
     * Each command gets its own Result, so answers from different commands never mix in one queue.
     */
    private static class Result implements DJICompletionCallback {
        final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

        @Override
        public void onResult(DJIError error) {
            // Null, meaning success, is queued as "ok" because a BlockingQueue cannot hold null.
            results.add(error == null ? "ok" : error);
        }

        Object await() throws InterruptedException {
            Object r = results.poll(5, TimeUnit.SECONDS);
            assertNotNull("no result", r);
            return r;
        }
    }

    @Test
    public void takeOffGoHomeAndLandingReachTheDroneAndTheStateFollows() throws Exception {
        // Nothing is reported until the common, home, limit and battery pushes have all arrived.
        DataOsdGetPushCommon.getInstance().post();
        // Three hundred milliseconds without a state report shows that the common push alone is
        // not enough.
        assertEquals(null, states.poll(300, TimeUnit.MILLISECONDS));
        pushAll();
        double[] s = awaitState(0.5f, false, false);
        assertEquals(LAT, s[0], 1e-9);
        assertEquals(LNG, s[1], 1e-9);

        Result takeOff = new Result();
        fc.takeOff(takeOff);
        // Posts the common push again so that a state report follows the take-off, which the test
        // expects at 1.2 m and flying.
        DataOsdGetPushCommon.getInstance().post();
        assertEquals("ok", takeOff.await());
        awaitState(1.2f, true, false);

        Result goHome = new Result();
        fc.goHome(goHome);
        assertEquals("ok", goHome.await());
        awaitState(1.2f, true, true);

        Result land = new Result();
        fc.autoLanding(land);
        assertEquals("ok", land.await());
        awaitState(0f, false, false);

        // Take-off, go-home and landing are each one function-control command, so three were sent
        // and the last is AUTO_LANDING.
        List<DataFlycFunctionControl> sent = drone.received(DataFlycFunctionControl.class);
        assertEquals(3, sent.size());
        assertSame(DataFlycFunctionControl.FLYC_COMMAND.AUTO_LANDING, sent.get(2).getCommand());
    }

    @Test
    public void aRefusedGoHomeReachesTheCallerAsTheMatchingErrorAndTheAircraftStays() throws Exception {
        pushAll();
        // The next function-control command fails with NOT_SUPPORTED, which the test expects to
        // reach the caller as COMMON_UNSUPPORTED.
        drone.failNext(DataFlycFunctionControl.class, CommandError.NOT_SUPPORTED);
        Result goHome = new Result();
        fc.goHome(goHome);
        assertSame(DJIError.COMMON_UNSUPPORTED, goHome.await());
        // The flight state must stay GPS_Atti, showing the refused command changed nothing on the
        // aircraft.
        assertSame(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti, DataOsdGetPushCommon.getInstance().getFlycState());
    }

    @Test
    public void theImuSensorsReportWarmingUpUntilTheImuIsPreheated() throws Exception {
        BlockingQueue<DJIIMUSensorState[]> imu = new LinkedBlockingQueue<>();
        fc.setOnIMUStateChangedCallback(state -> imu.add(new DJIIMUSensorState[]{
                state.getGyroscopeState(), state.getAcceleratorState()}));
        DataOsdGetPushCommon osd = DataOsdGetPushCommon.getInstance();
        osd.setImuInitError(false);
        osd.setImuPreheated(false);
        // Posting this push is what triggers an IMU report. With no init error and no preheat,
        // both gyroscope and accelerometer read WarmingUp.
        DataFlycGetPushParamsByHash.getInstance().post();
        assertArrayEquals(new DJIIMUSensorState[]{DJIIMUSensorState.WarmingUp, DJIIMUSensorState.WarmingUp},
                imu.poll(5, TimeUnit.SECONDS));

        osd.setImuPreheated(true);
        DataFlycGetPushParamsByHash.getInstance().post();
        assertArrayEquals(new DJIIMUSensorState[]{DJIIMUSensorState.BiasNormal, DJIIMUSensorState.BiasNormal},
                imu.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aHomeRecordedAgainTakesTheHeightOfTheNewRecording() throws Exception {
        pushAll();
        // The home altitude is taken from the aircraft height at the time the home is recorded:
        // 0.5 m from setUp.
        ProductPlacer.await("home altitude 0.5", 5, () -> fc.getCurrentState().getHomePointAltitude() == 0.5f);
        DataOsdGetPushHome home = DataOsdGetPushHome.getInstance();
        home.setHomeRecord(false);
        home.post();
        // Once the home is no longer recorded, the altitude must read NaN, which is checked with
        // isNaN because NaN never equals itself.
        ProductPlacer.await("home altitude cleared", 5, () -> Float.isNaN(fc.getCurrentState().getHomePointAltitude()));

        // the next flight's home is recorded 12 m up
        DataOsdGetPushCommon.getInstance().setHeight(120);
        home.setHomeRecord(true);
        home.post();
        ProductPlacer.await("home altitude 12", 5, () -> fc.getCurrentState().getHomePointAltitude() == 12f);
    }

    @Test
    public void virtualStickDataIsSentOnlyOnceTheModeIsEnabled() throws Exception {
        // the remote's mode switch in F
        DataRcGetPushParams.getInstance().setMode(2);
        DataOsdGetPushCommon.getInstance().setGroundOrSky(2);
        // Velocity mode is set before sending so the packet's roll-pitch mode can be checked
        // against it below.
        fc.setRollPitchControlMode(DJIVirtualStickRollPitchControlMode.Velocity);
        // The arguments are, in order, pitch, roll, yaw and throttle, as the asserts on the packet
        // show: 1.5, -2, 30 and 0.5.
        DJIVirtualStickFlightControlData data = new DJIVirtualStickFlightControlData(1.5f, -2f, 30f, 0.5f);

        Result early = new Result();
        // Before the virtual stick mode is enabled, sending data is refused with
        // MISSION_RESULT_RC_MODE_ERROR.
        fc.sendVirtualStickFlightControlData(data, early);
        assertSame(DJIFlightControllerError.MISSION_RESULT_RC_MODE_ERROR, early.await());

        Result enable = new Result();
        fc.enableVirtualStickControlMode(enable);
        assertEquals("ok", enable.await());
        // Enabling moves the flight state to Joystick, which is what lets the next send succeed.
        assertSame(DataOsdGetPushCommon.FLYC_STATE.Joystick, DataOsdGetPushCommon.getInstance().getFlycState());

        Result send = new Result();
        fc.sendVirtualStickFlightControlData(data, send);
        assertEquals("ok", send.await());
        DataFlycVirtualStickControl packet = DataFlycVirtualStickControl.getInstance();
        assertEquals(1.5f, packet.getPitch(), 0f);
        assertEquals(-2f, packet.getRoll(), 0f);
        assertEquals(30f, packet.getYaw(), 0f);
        assertEquals(0.5f, packet.getThrottle(), 0f);
        assertEquals(DJIVirtualStickRollPitchControlMode.Velocity.value(), packet.getRollPitchMode());
        // The drone records that navigation was opened by the enable call, with false if it never
        // was.
        assertTrue(drone.<Boolean>get("flyc.navigationOpen", false));

        // With the switch in P, which only the Phantom 4 flies in, a Phantom 3's enabling is refused
        // before the switch command is sent.
        ProductPlacer.place(ProductInfo.PlatformType.P3x, ProductInfo.AircraftType.X3, ProductInfo.RcType.P3x);
        DataRcGetPushParams.getInstance().setMode(1);
        // Counting the switch commands before and after proves that the refusal happened without
        // any switch command being sent.
        int switches = drone.received(DataFlycNavigationSwitch.class).size();
        Result refused = new Result();
        fc.enableVirtualStickControlMode(refused);
        assertSame(DJIFlightControllerError.MISSION_RESULT_RC_MODE_ERROR, refused.await());
        assertEquals(switches, drone.received(DataFlycNavigationSwitch.class).size());
    }

    @Test
    public void thePlacedAircraftsNoFlyZoneManagerReportsThePushedZonesAndState() throws Exception {
        // Placing a P3x product gives an aircraft whose flight controller owns the
        // NoFlyZoneManager under test.
        DJIAircraft aircraft = ProductPlacer.place(ProductInfo.PlatformType.P3x, ProductInfo.AircraftType.X3, ProductInfo.RcType.P3x);
        DataFlycGetPushForbidStatus push = DataFlycGetPushForbidStatus.getInstance();
        try {
            NoFlyZoneManager manager = aircraft.getFlightController().getNoFlyZoneManager();
            // The latch is released on the first state the manager hears, so the waits below only
            // start after the push has been handled.
            CountDownLatch heard = new CountDownLatch(1);
            manager.setListener(state -> heard.countDown());
            // an airport 200 m north of the aircraft, in the flight controller's micro-degrees
            FlyForbidLimitRecord airport = new FlyForbidLimitRecord();
            // Latitude and longitude are scaled to whole micro-degrees; the zone reported back
            // must carry exactly this latitude.
            airport.latitude = (int) ((LAT + 0.0018) * 1000000.0d);
            airport.longitude = (int) (LNG * 1000000.0d);
            airport.innerRadius = 100;
            airport.outerRadius = 500;
            airport.type = 11;
            push.setFlightLimitAreaState(DataFlycGetPushForbidStatus.FlightLimitAreaState.NEAR_ZONE);
            push.setFlightLimitAreaModels(Collections.singletonList(airport));
            push.post();

            assertTrue("no zones heard", heard.await(5, TimeUnit.SECONDS));
            // The manager publishes its results in static fields of
            // DJINoFlyZoneModel.DJINoFlyZoneState, which the asserts read directly.
            assertSame(NoFlyZoneManager.NoFlyZoneState.NearNoFlyZone, DJINoFlyZoneModel.DJINoFlyZoneState.noFlyZoneState);
            assertSame(NoFlyZoneManager.NoFlyZoneAction.None, DJINoFlyZoneModel.DJINoFlyZoneState.noFlyZoneAction);
            List<DJINoFlyZoneModel> zones = DJINoFlyZoneModel.DJINoFlyZoneState.noFlyZonesinFlightController;
            assertEquals(1, zones.size());
            assertEquals(airport.latitude, zones.get(0).latitude);
            assertEquals(500, zones.get(0).outerRadius);
            assertSame(NoFlyZoneInfo.ZoneType.Commercial_Airport, zones.get(0).type);
        } finally {
            // The product, the push singleton and the static zone fields all outlive the test, so
            // they are reset even when an assertion fails.
            ProductPlacer.remove();
            push.setFlightLimitAreaState(DataFlycGetPushForbidStatus.FlightLimitAreaState.NONE);
            push.setFlightLimitAreaModels(Collections.emptyList());
            push.setRecData(null);
            DJINoFlyZoneModel.DJINoFlyZoneState.noFlyZoneState = null;
            DJINoFlyZoneModel.DJINoFlyZoneState.noFlyZoneAction = null;
            DJINoFlyZoneModel.DJINoFlyZoneState.noFlyZonesinFlightController = null;
        }
    }
}
