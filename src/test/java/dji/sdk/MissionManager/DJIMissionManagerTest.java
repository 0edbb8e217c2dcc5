package dji.sdk.MissionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.component.ProductInfo;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.P3.DataCameraGetPushCurPanoFileName;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraGetStateInfo;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionCurrentEvent;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionInfo;
import dji.midware.data.model.P3.DataFlycUploadWayPointMsgByIndex;
import dji.midware.data.model.P3.DataFlycWayPointMissionSwitch;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.sdk.MissionManager.MissionStep.DJIGoHomeStep;
import dji.sdk.MissionManager.MissionStep.DJIGoToStep;
import dji.sdk.MissionManager.MissionStep.DJIMissionStep;
import dji.sdk.MissionManager.MissionStep.DJIShootPhotoStep;
import dji.sdk.MissionManager.MissionStep.DJITakeoffStep;
import dji.sdk.MissionManager.MissionStep.DJIWaypointStep;
import dji.sdk.ProductPlacer;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIMissionManagerError;

/** Missions over the stand-in drone, behind the licence check (the test places the product). */
@RunWith(RobolectricTestRunner.class)
public class DJIMissionManagerTest {
    private static final double LAT = 47.3769, LNG = 8.5417;
    private final DroneStandIn drone = DroneStandIn.getInstance();
    private DJIMissionManager manager;
    private final List<DJIError> finished = Collections.synchronizedList(new ArrayList<DJIError>());
    private final List<DJIMission.DJIMissionProgressStatus> progress = Collections.synchronizedList(new ArrayList<DJIMission.DJIMissionProgressStatus>());

    /** Records the one answer of a call. */
    static class Done implements DJIBaseComponent.DJICompletionCallback {
        volatile boolean called;
        volatile DJIError error;

        @Override
        public void onResult(DJIError e) {
            error = e;
            called = true;
        }

        DJIError await(String what, int seconds) throws InterruptedException {
            ProductPlacer.await(what, seconds, () -> called);
            return error;
        }
    }

    @Before
    public void setUp() throws Exception {
        drone.reset();
        CallbackDispatcher.setMainThread(false);
        DataRcGetPushParams.getInstance().setMode(1);
        DataOsdGetPushHome.getInstance().setMultipleModeOpen(true);
        DataOsdGetPushHome.getInstance().setHomeRecord(true);
        DataOsdGetPushCommon osd = DataOsdGetPushCommon.getInstance();
        osd.setGroundOrSky(2);
        osd.setVoltageWarning(0);
        osd.setLatitude(LAT);
        osd.setLongitude(LNG);
        osd.setHeight(200);
        manager = DJIMissionManager.getInstance();
        manager.setMissionExecutionFinishedCallback(finished::add);
        manager.setMissionProgressStatusCallback(progress::add);
        osdState(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti);
    }

    @After
    public void tearDown() throws Exception {
        manager.setMissionExecutionFinishedCallback(null);
        // not null: the manager checks this callback, then calls it later on its callback thread
        manager.setMissionProgressStatusCallback(status -> { });
        // this test's mission settles while no test listens: after the drone's late pushes, its feed
        // reports the idle state, which the manager takes in there (polling 300 ms after a waypoint mission)
        afterDroneFeed(() -> {
            DataOsdGetPushCommon.getInstance().setFlycState(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti);
            DataOsdGetPushCommon.getInstance().post();
        });
        ProductPlacer.remove();
    }

    /** Runs this on the drone's feed, after what the drone pushes already, and waits until it has run. */
    private void afterDroneFeed(Runnable push) throws InterruptedException {
        AtomicBoolean ran = new AtomicBoolean();
        drone.pushLater(() -> {
            push.run();
            ran.set(true);
        });
        ProductPlacer.await("drone feed", 10, ran::get);
    }

    private void placeAircraft() throws Exception {
        ProductPlacer.place(ProductInfo.PlatformType.P4, ProductInfo.AircraftType.None, ProductInfo.RcType.P4);
    }

    /** The aircraft reports this flight state; waits until the SDK has taken it in. */
    private void osdState(DataOsdGetPushCommon.FLYC_STATE state) throws InterruptedException {
        DataOsdGetPushCommon.getInstance().setFlycState(state);
        DataOsdGetPushCommon.getInstance().post();
        Thread.sleep(200);
    }

    private DJIError prepare(DJIMission mission) throws InterruptedException {
        Done done = new Done();
        manager.prepareMission(mission, (type, value) -> { }, done);
        return done.await("prepared", 10);
    }

    private DJIError start() throws InterruptedException {
        Done done = new Done();
        manager.startMissionExecution(done);
        return done.await("started", 15);
    }

    private static boolean has(Class<?> type, List<?> list) {
        synchronized (list) {
            for (Object o : list) {
                if (type.isInstance(o)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void hotPointRunsUntilTheAircraftLeavesItAndReportsTheReason() throws Exception {
        placeAircraft();
        DJIHotPointMission mission = new DJIHotPointMission(LAT, LNG);
        mission.radius = 20;
        assertNull(prepare(mission));
        assertNull(start());
        ProductPlacer.await("hot-point progress", 5, () -> has(DJIHotPointMission.DJIHotPointMissionStatus.class, progress));
        assertTrue(drone.get("flyc.navigationOpen", false));

        // the aircraft reports a weak GPS signal, then leaves the circle
        DataFlycGetPushWayPointMissionInfo info = DataFlycGetPushWayPointMissionInfo.getInstance();
        info.setMissionType(2);
        info.setHotPoint(1, 2000, 216);
        info.post();
        Thread.sleep(200);
        osdState(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti);
        ProductPlacer.await("finish", 5, () -> !finished.isEmpty());
        assertSame(DJIMissionManagerError.MISSION_RESULT_GPS_SIGNAL_WEAK, finished.get(0));
    }

    @Test
    public void waypointMissionUploadsStartsRefusesAnotherAndDownloadsBack() throws Exception {
        placeAircraft();
        DJIWaypointMission mission = new DJIWaypointMission();
        DJIWaypoint turn = new DJIWaypoint(LAT + 0.001, LNG, 40);
        turn.addAction(new DJIWaypoint.DJIWaypointAction(DJIWaypoint.DJIWaypointActionType.RotateAircraft, 200));
        mission.addWaypoints(Arrays.asList(new DJIWaypoint(LAT, LNG, 30), turn,
                new DJIWaypoint(LAT + 0.001, LNG + 0.001, 50)));
        assertNull(prepare(mission));
        assertNull(start());
        ProductPlacer.await("waypoint progress", 5, () -> has(DJIWaypointMission.DJIWaypointMissionStatus.class, progress));

        // while it flies, another mission is refused and the flying one stays current
        DJIWaypointMission other = new DJIWaypointMission();
        other.addWaypoint(new DJIWaypoint(LAT, LNG, 20));
        assertSame(DJIMissionManagerError.MISSION_RESULT_AIRCRAFT_RUNNING_MISSION, prepare(other));
        assertSame(mission, manager.getCurrentExecutingMission());

        final DJIMission[] downloaded = new DJIMission[1];
        manager.downloadMission((type, value) -> { }, new DJIBaseComponent.DJICompletionCallbackWith<DJIMission>() {
            @Override
            public void onSuccess(DJIMission m) {
                downloaded[0] = m;
            }

            @Override
            public void onFailure(DJIError error) {
            }
        });
        ProductPlacer.await("download", 10, () -> downloaded[0] != null);
        DJIWaypointMission back = (DJIWaypointMission) downloaded[0];
        assertEquals(3, back.getWaypointCount());
        assertEquals(LAT + 0.001, back.getWaypointAtIndex(2).latitude, 1e-9);
        assertEquals(LNG + 0.001, back.getWaypointAtIndex(2).longitude, 1e-9);
        assertEquals(40f, back.getWaypointAtIndex(1).altitude, 0f);
        // the turn to 200 degrees went up as the same heading, -160
        assertEquals(-160, back.getWaypointAtIndex(1).waypointActions.get(0).mActionParam);
        Done stop = new Done();
        manager.stopMissionExecution(stop);
        assertNull(stop.await("stop", 5));
    }

    @Test
    public void waypointTheDroneRefusesFailsTheUploadWithItsError() throws Exception {
        placeAircraft();
        DJIWaypointMission mission = new DJIWaypointMission();
        mission.addWaypoint(new DJIWaypoint(LAT, LNG, 30));
        mission.addWaypoint(new DJIWaypoint(LAT + 0.001, LNG, 600));
        assertSame(DJIMissionManagerError.MISSION_RESULT_ALTITUDE_TOO_HIGH, prepare(mission));
        assertSame(DJIMissionManagerError.MISSION_RESULT_WAYPOINT_MISSION_INFO_NOT_UPLOADED, start());
    }

    @Test
    public void followMeStartsAndTakesNewCoordinates() throws Exception {
        placeAircraft();
        assertNull(prepare(new DJIFollowMeMission(LAT, LNG, 10)));
        assertNull(start());
        Done update = new Done();
        DJIFollowMeMission.updateFollowMeCoordinate(LAT + 0.001, LNG, 12, update);
        assertNull(update.await("coordinate update", 5));
        assertEquals(Math.toRadians(LAT + 0.001), drone.get("mission.followme.latitude", 0d), 1e-12);
        ProductPlacer.await("follow-me progress", 5, () -> has(DJIFollowMeMission.DJIFollowMeMissionStatus.class, progress));
    }

    @Test
    public void panoramaShootsUntilAllShotsAreSaved() throws Exception {
        ProductPlacer.place(ProductInfo.PlatformType.OSMO, ProductInfo.AircraftType.X3, ProductInfo.RcType.None);
        assertNull(prepare(new DJIPanoramaMission(DJIPanoramaMission.DJIPanoramaMode.FullCircle)));
        assertNull(start());
        assertEquals(7, (int) drone.get("camera.shooting", 0));
        DataCameraGetPushCurPanoFileName pano = DataCameraGetPushCurPanoFileName.getInstance();
        pano.setFile(5, 1000L);
        for (int[] n : new int[][] {{1, 0, 2}, {2, 1, 2}, {2, 2, 2}}) {
            pano.setNumbers(n[0], n[1], n[2]);
            pano.post();
            Thread.sleep(100);
        }
        ProductPlacer.await("finish", 5, () -> !finished.isEmpty());
        assertNull(finished.get(0));
    }

    @Test
    public void activeTrackStartsConfirmsAndStops() throws Exception {
        placeAircraft();
        DJIActiveTrackMission mission = new DJIActiveTrackMission(new RectF(0.4f, 0.4f, 0.6f, 0.6f));
        assertNull(prepare(mission));
        assertNull(start());
        Done accept = new Done();
        DJIActiveTrackMission.acceptConfirmation(accept);
        assertNull(accept.await("confirmation", 15));
        Done stop = new Done();
        manager.stopMissionExecution(stop);
        assertNull(stop.await("stop", 15));
        ProductPlacer.await("finish", 5, () -> !finished.isEmpty());
        assertNull(finished.get(0));
    }

    @Test
    public void tapFlyFliesTowardsThePointAtTheAutoSpeed() throws Exception {
        placeAircraft();
        Done speed = new Done();
        DJITapFlyMission.setAutoFlightSpeed(6f, speed);
        assertNull(speed.await("speed", 5));
        assertEquals(6f, drone.get("eye.FLY_USER_SPEED", 0f), 0f);
        DJITapFlyMission mission = new DJITapFlyMission(new PointF(0.7f, 0.5f));
        mission.autoFlightSpeed = 4f;
        assertNull(prepare(mission));
        assertNull(start());
        assertEquals(4f, drone.get("eye.FLY_USER_SPEED", 0f), 0f);
        Done stop = new Done();
        manager.stopMissionExecution(stop);
        assertNull(stop.await("stop", 15));
    }

    @Test
    public void customMissionRunsItsStepsInOrder() throws Exception {
        placeAircraft();
        // the camera is idle, with room on its card
        DataCameraGetPushStateInfo camera = DataCameraGetPushStateInfo.getInstance();
        camera.setPhotoState(DataCameraGetStateInfo.PhotoState.No);
        camera.setRecordState(DataCameraGetPushStateInfo.RecordType.NO);
        camera.setIsTimePhotoing(false);
        camera.setSDCard(true, DataCameraGetStateInfo.SDCardState.Normal, 16000, 8000, 1000, 3600);
        final List<String> done = Collections.synchronizedList(new ArrayList<String>());
        DJIGoToStep goTo = new DJIGoToStep(LAT + 0.0005, LNG, 25f, e -> done.add("goto " + e));
        List<DJIMissionStep> steps = Arrays.<DJIMissionStep>asList(
                new DJITakeoffStep(e -> done.add("takeoff " + e)),
                goTo,
                goTo,
                new DJIShootPhotoStep(e -> done.add("photo " + e)),
                new DJIGoHomeStep(e -> done.add("gohome " + e)));
        assertNull(prepare(new DJICustomMission(steps)));
        assertNull(start());

        // the go-to, run twice, flies each time as a two-point waypoint mission: the aircraft reports its end
        for (int run = 1; run <= 2; run++) {
            final int switches = run;
            ProductPlacer.await("go-to started", 15, () -> drone.received(DataFlycWayPointMissionSwitch.class).size() == switches
                    && DataOsdGetPushCommon.getInstance().getFlycState() == DataOsdGetPushCommon.FLYC_STATE.NaviGo);
            Thread.sleep(200);
            DataFlycGetPushWayPointMissionCurrentEvent.getInstance().setEvent(1, 0);
            osdState(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti);
        }
        assertEquals(4, drone.received(DataFlycUploadWayPointMsgByIndex.class).size());

        // then it goes home and lands
        ProductPlacer.await("going home", 30, () -> DataOsdGetPushCommon.getInstance().getFlycState() == DataOsdGetPushCommon.FLYC_STATE.GoHome);
        osdState(DataOsdGetPushCommon.FLYC_STATE.AutoLanding);
        DataOsdGetPushCommon.getInstance().setGroundOrSky(0);
        osdState(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti);
        ProductPlacer.await("all steps", 10, () -> done.size() == 5);
        assertEquals(Arrays.asList("takeoff null", "goto null", "goto null", "photo null", "gohome null"), done);
        ProductPlacer.await("mission end", 5, () -> !manager.mIsCustomMissionExecuting);
    }

    @Test
    public void customMissionEndsAtAWaypointStepThatFailsWithItsError() throws Exception {
        placeAircraft();
        DataFlycGetPushWayPointMissionCurrentEvent.getInstance().setEvent(0, 0);
        DJIWaypointMission mission = new DJIWaypointMission();
        mission.addWaypoints(Arrays.asList(new DJIWaypoint(LAT, LNG, 30), new DJIWaypoint(LAT + 0.001, LNG, 40)));
        final List<String> done = Collections.synchronizedList(new ArrayList<String>());
        List<DJIMissionStep> steps = Arrays.<DJIMissionStep>asList(
                new DJIWaypointStep(mission, e -> done.add("waypoint " + e)),
                new DJIGoHomeStep(e -> done.add("gohome " + e)));
        assertNull(prepare(new DJICustomMission(steps)));
        assertNull(start());
        ProductPlacer.await("waypoint started", 15, () -> DataOsdGetPushCommon.getInstance().getFlycState() == DataOsdGetPushCommon.FLYC_STATE.NaviGo);

        // the aircraft reports a weak GPS signal and leaves the mission without finishing it
        afterDroneFeed(() -> {
            DataFlycGetPushWayPointMissionInfo info = DataFlycGetPushWayPointMissionInfo.getInstance();
            info.setWaypoint(0, 1, 216);
            info.post();
            DataOsdGetPushCommon.getInstance().setFlycState(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti);
            DataOsdGetPushCommon.getInstance().post();
        });
        ProductPlacer.await("waypoint step", 10, () -> !done.isEmpty());
        ProductPlacer.await("mission end", 20, () -> !manager.mIsCustomMissionExecuting);
        assertEquals(Collections.singletonList("waypoint " + DJIMissionManagerError.MISSION_RESULT_GPS_SIGNAL_WEAK), done);
    }
}
