/*
 * Drives MainActivity under Robolectric with a GoogleMapStandIn wired into its MapView, then
 * checks what the geofence and rail features do to the map's shapes and to the drone's commands.
 * Each test resets the pushed telemetry in setUp and tearDown and starts through startConnected or
 * startFlying. It then acts through real touch events and button clicks. Results are read from the
 * shapes the map holds, from Geofence fields reached by reflection, and from the last
 * DataFlycVirtualStickControl command. Places become pixels through the map's current projection,
 * so drags come after settle once the camera has moved, and every wait polls DroneScreen.await
 * with a 10 s limit.
 */
package com.daltator.dji.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.daltator.dji.tracker.DroneScreen.DRONE;
import static com.daltator.dji.tracker.DroneScreen.HOME;
import static com.daltator.dji.tracker.DroneScreen.connect;
import static com.daltator.dji.tracker.DroneScreen.feedFlight;
import static com.daltator.dji.tracker.DroneScreen.feedRemoteInF;
import static com.daltator.dji.tracker.DroneScreen.getField;
import static com.daltator.dji.tracker.DroneScreen.idle;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltator.dji.controller.GeoCol;
import com.daltator.dji.controller.Geofence;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMapStandIn;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.maps.android.SphericalUtil;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dji.midware.data.model.P3.DataFlycVirtualStickControl;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataRcGetPushParams;

/**
 * The map's jobs on the main screen: geofence walls, the rail and the drone's markers. The map
 * view gets its map from the stand-in of Play services' map back end, as a device would hand it
 * in; each test then hands the drone in as {@link DroneScreen} says.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityMapTest {
    private MainActivity activity;
    private MapView mapView;
    private GoogleMapStandIn map;

    @Before
    public void setUp() throws Exception {
        DroneScreen.setUp();
        // The telemetry objects are getInstance singletons shared by every test in the process, so
        // speeds or sticks set by one test would carry into the next without this reset.
        grounded();
    }

    @After
    public void tearDown() throws Exception {
        DroneScreen.tearDown(activity);
        // The reset is repeated after teardown so that no test leaves non-zero speeds or deflected
        // sticks behind, whichever test runs next.
        grounded();
    }

    /** The pushed telemetry that a test feeds: no position fix, no speed, the sticks centred. */
    private static void grounded() {
        DataOsdGetPushCommon.getInstance().setLatitude(0);
        DataOsdGetPushCommon.getInstance().setLongitude(0);
        DataOsdGetPushCommon.getInstance().setSpeeds(0, 0, 0);
        DataRcGetPushParams.getInstance().setSticks(1024, 1024, 1024, 1024);
    }

    /** Starts the screen, hands its map view the map, then plugs in the drone and hands its product to the SDK. */
    private void startConnected() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mapView = (MapView) activity.findViewById(R.id.mapView);
        // The map is built around the view and handed straight to onMapReady, as the map's ready
        // callback would hand it. map.held(...) later lists the shapes the app has added to it.
        map = new GoogleMapStandIn(mapView);
        mapView.onMapReady(map.getMap());
        // Runs the main-looper work posted by setup and onMapReady before the drone is plugged in.
        idle();
        connect();
    }

    /** Lets the map's camera settle: the app ignores map touches for 500 ms after a camera change. */
    private static void settle() {
        // 600 ms leaves a 100 ms margin past the window in which touches are ignored, so the next
        // drag is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Every wait in this class shares a 10000 ms limit.
        DroneScreen.await(what, 10000, condition);
    }

    /** The user's setting that the drone is steered by velocity commands. */
    private static void flyByVelocity() {
        // commit writes synchronously, unlike apply, so the setting is stored before the activity
        // that reads it is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.pref_key_horizontal_control_velocity), true)
                .commit();
    }

    /** Starts connected with the drone flying at DRONE and waits until the map's camera is on it. */
    private void startFlying() throws Exception {
        startConnected();
        feedRemoteInF(activity, 10000);
        feedFlight(DataOsdGetPushCommon.FLYC_STATE.Joystick, DRONE);
        // The camera must be within 1 cm of DRONE and at zoom 18 or more. At that zoom, places a
        // few metres apart land on distinct pixels, so later drags are fine enough.
        await("camera on the drone", () -> near(map.getMap().getCameraPosition().target, DRONE)
                && map.getMap().getCameraPosition().zoom >= 18);
    }

    private static LatLng offset(LatLng from, double metres, double heading) {
        return SphericalUtil.computeOffset(from, metres, heading);
    }

    /** One finger drawn across the map view through the places, at the map's current projection. */
    private void drag(LatLng... path) {
        // The projection is taken once, so the camera must not move during the drag; every place
        // in the path is turned into a pixel with that same projection.
        Projection projection = map.getMap().getProjection();
        long t = SystemClock.uptimeMillis();
        Point at = null;
        for (int i = 0; i < path.length; i++) {
            at = projection.toScreenLocation(path[i]);
            // All events share down time t and step 10 ms per place: DOWN for the first place,
            // MOVE for the rest. With 6 places the moves fall at t+10 to t+50.
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, at.x, at.y, 0));
        }
        // The UP lands where the last place was, 10 ms after it (t+60 for 6 places). path needs at
        // least one place, or at is still null here.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * path.length, MotionEvent.ACTION_UP, at.x, at.y, 0));
        idle();
    }

    /** The places of a straight stroke, first to last. */
    private static LatLng[] stroke(LatLng from, LatLng to, int places) {
        LatLng[] path = new LatLng[places];
        for (int i = 0; i < places; i++) {
            // The fraction runs from 0 to 1, so the first and last places are exactly from and to.
            // With places = 3 the fractions are 0, 0.5 and 1; places must be at least 2.
            path[i] = SphericalUtil.interpolate(from, to, i / (places - 1.0));
        }
        return path;
    }

    /** Draws an east-west wall 20 m long centred on the place and waits until the fence has it. */
    private void drawWall(LatLng centre) throws Exception {
        // The stroke runs from 10 m west (heading 270) to 10 m east (heading 90) of the centre, as
        // six evenly spaced places 4 m apart.
        drag(stroke(offset(centre, 10, 270), offset(centre, 10, 90), 6));
        Geofence geofence = geofence();
        // The fence is fetched once so the lambda polls one object. The wall is still being added
        // after the drag returns, so the wait needs both insertion finished and the fence
        // non-empty.
        await("wall inserted", () -> !geofence.isInserting() && !geofence.isEmpty());
    }

    private Geofence geofence() throws Exception {
        // The Geofence is reached by reflection, through the activity's mControlManager field.
        return (Geofence) getField(getField(activity, "mControlManager"), "mGeofence");
    }

    private boolean walled(LatLng place) throws Exception {
        GeoCol geoCol = (GeoCol) getField(geofence(), "mGeoCol");
        // The empty check comes first, so a place counts as walled only once some wall exists. The
        // place is converted into the collection's local coordinates before the occupancy test.
        return !geoCol.isEmpty() && geoCol.inOccupiedRegion(geoCol.convertToLocal(place));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Waits after the click so that the buttons' enabled states have caught up.
        refresh();
    }

    /** The screen's buttons follow the app's state every 100 ms. */
    private static void refresh() {
        // 250 ms spans at least two of the 100 ms updates, so a state change has reached the
        // buttons by the time this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    private static boolean near(LatLng a, LatLng b) {
        // Two places count as the same within 0.01 m, that is 1 cm.
        return SphericalUtil.computeDistanceBetween(a, b) < 0.01;
    }

    private boolean enabled(int id) {
        return activity.findViewById(id).isEnabled();
    }

    @Test
    public void wallsAreDrawnOnTheMapThenUndoneRedoneAndCleared() throws Exception {
        startFlying();
        click(R.id.geofenceToolButton);
        settle();
        // the fog outside the square where walls can be drawn
        assertEquals(1, map.held(Polygon.class).size());
        // The walls go 25 m north and 25 m south of the drone, 50 m apart, so an undo can be seen
        // to remove only the later one.
        LatLng north = offset(DRONE, 25, 0), south = offset(DRONE, 25, 180);
        drawWall(north);
        drawWall(south);
        refresh();
        assertTrue(walled(north) && walled(south));
        // With two walls drawn and nothing undone, undo and clear are on and redo is off.
        assertTrue(enabled(R.id.geofenceUndoButton) && !enabled(R.id.geofenceRedoButton) && enabled(R.id.clearButton));

        // Undo removes only the wall drawn last, the southern one, and turns redo on; redo then
        // restores it.
        click(R.id.geofenceUndoButton);
        assertTrue(walled(north) && !walled(south));
        assertTrue(enabled(R.id.geofenceRedoButton));
        click(R.id.geofenceRedoButton);
        assertTrue(walled(north) && walled(south));
        click(R.id.clearButton);
        assertFalse(walled(north) || walled(south));
        // Clearing removes every wall and turns off both clear and the fence toggle, since nothing
        // is left to switch on.
        assertFalse(enabled(R.id.clearButton) || enabled(R.id.geofenceToggleButton));

        click(R.id.geofenceToolButton);
        // Leaving the tool removes the fog polygon, so the map holds no polygon at all.
        assertTrue(map.held(Polygon.class).isEmpty());
    }

    @Test
    public void aWallLimitsTheCommandOfADroneFlyingTowardIt() throws Exception {
        // the remote's right stick full forward, the drone flying north at 5 m/s
        DataRcGetPushParams.getInstance().setSticks(1024, 1024 + 660, 1024, 1024);
        // The measured speed is set before startFlying so that the first flight data already
        // carries it.
        DataOsdGetPushCommon.getInstance().setSpeeds(50, 0, 0);
        startFlying();
        // Forward shows as a negative pitch here. The pitch sent with no wall is kept in free as
        // the reference.
        await("full forward sent", () -> DataFlycVirtualStickControl.getInstance().getPitch() < -20);
        float free = DataFlycVirtualStickControl.getInstance().getPitch();

        click(R.id.geofenceToolButton);
        settle();
        // A 20 m wall is drawn 20 m north, straight across the drone's path.
        drawWall(offset(DRONE, 20, 0));
        click(R.id.geofenceToolButton);
        assertTrue(enabled(R.id.geofenceToggleButton) && geofence().isActive());
        // The same flight data is fed again so that the control loop runs once more with the fence
        // active.
        feedFlight(DataOsdGetPushCommon.FLYC_STATE.Joystick, DRONE);
        // The command counts as limited once its magnitude drops below half of free. For example,
        // if free were -30, the pitch must rise above -15.
        await("limited by the wall", () -> DataFlycVirtualStickControl.getInstance().getPitch() > free / 2);
    }

    @Test
    public void aWallLimitsTheVelocityCommandOfADroneDriftingTowardIt() throws Exception {
        // Set before startFlying so that the activity it starts already flies by velocity.
        flyByVelocity();
        // the stick asks 3 m/s forward, a tailwind carries the drone north at 7 m/s
        DataRcGetPushParams.getInstance().setSticks(1024, 1024 + 198, 1024, 1024);
        DataOsdGetPushCommon.getInstance().setSpeeds(70, 0, 0);
        startFlying();
        // In velocity mode forward is carried by roll, in m/s, so the stick's 3 m/s shows as a
        // roll within 0.1 of 3.
        await("3 m/s forward sent", () -> Math.abs(DataFlycVirtualStickControl.getInstance().getRoll() - 3) < 0.1f);
        float free = DataFlycVirtualStickControl.getInstance().getRoll();

        // at the measured speed the wall 5 m ahead is reached within the prediction, at the command's it is not
        click(R.id.geofenceToolButton);
        settle();
        // The wall is only 5 m north, so at the measured 7 m/s it is inside the prediction, unlike
        // at the commanded 3 m/s.
        drawWall(offset(DRONE, 5, 0));
        click(R.id.geofenceToolButton);
        assertTrue(enabled(R.id.geofenceToggleButton) && geofence().isActive());
        feedFlight(DataOsdGetPushCommon.FLYC_STATE.Joystick, DRONE);
        // Limited means a roll under half of free; with free near 3, that is a roll under about
        // 1.5 m/s.
        await("limited by the wall", () -> DataFlycVirtualStickControl.getInstance().getRoll() < free / 2);
    }

    @Test
    public void aRailIsDrawnDrivenAlongAndCleared() throws Exception {
        // the rail flies by velocity commands
        flyByVelocity();
        startFlying();
        click(R.id.trajToolButton);
        settle();
        // A 2 m stroke of three places is rejected. The toast shows and no rail line is added to
        // the map.
        drag(stroke(DRONE, offset(DRONE, 2, 0), 3));
        assertTrue(ShadowToast.showedToast("Rail too short"));
        assertNull(rail());

        // the rail starts 5 m east of the drone: till Play brings it there, the app waits for Play
        LatLng start = offset(DRONE, 5, 90);
        // A 40 m stroke north from start, drawn as 12 places.
        drag(stroke(start, offset(start, 40, 0), 12));
        Polyline rail = rail();
        // The rail's first point must be within 1 m of where the stroke began.
        assertTrue(SphericalUtil.computeDistanceBetween(rail.getPoints().get(0), start) < 1);
        click(R.id.trajToolButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.motionControlLayout).getVisibility());
        assertEquals("Hit Play to Start ==>", ((TextView) activity.findViewById(R.id.motionControlText)).getText().toString());

        // play: the drone is sent to the rail's start, and reaches it
        click(R.id.velocityIncreaseButton);
        feedFlight(DataOsdGetPushCommon.FLYC_STATE.Joystick, rail.getPoints().get(0));
        await("at the start", () -> ShadowToast.showedToast("Reached the beginning of the Rail"));
        click(R.id.velocityIncreaseButton);
        click(R.id.velocityIncreaseButton);
        // After two more presses raise the set speed, flight data at the start is fed again so the
        // drive along the rail runs.
        feedFlight(DataOsdGetPushCommon.FLYC_STATE.Joystick, rail.getPoints().get(0));
        // along the rail, north: forward (roll, in velocity mode) at the set speed, nothing sideways
        await("driving north", () -> DataFlycVirtualStickControl.getInstance().getRoll() > 0.5f
                && Math.abs(DataFlycVirtualStickControl.getInstance().getPitch()) < 0.2f);

        click(R.id.clearMotionButton);
        // Clearing the motion removes the rail line from the map and hides the motion panel.
        assertNull(rail());
        assertEquals(View.GONE, activity.findViewById(R.id.motionControlLayout).getVisibility());
    }

    /** The rail on the map, or null. */
    private Polyline rail() {
        // The rail is recognised only by its traj_color colour, and the first held polyline of
        // that colour is returned.
        int color = activity.getResources().getColor(R.color.traj_color);
        for (Polyline line : map.held(Polyline.class)) {
            if (line.getColor() == color) {
                return line;
            }
        }
        return null;
    }

    @Test
    public void theMapShowsTheDroneItsHomeAndTheLineBetweenAndMyLocationComesBack() throws Exception {
        startConnected();
        // With no location yet for the user or the aircraft, the button only shows a toast.
        click(R.id.mapMyLocationButton);
        assertTrue(ShadowToast.showedToast("No user or aircraft location available"));

        feedFlight(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti, DRONE);
        await("markers", () -> {
            List<Marker> markers = map.held(Marker.class);
            // The test expects the drone's marker first and the home marker second in held's list,
            // both visible at their places.
            return markers.get(0).isVisible() && near(markers.get(0).getPosition(), DRONE)
                    && markers.get(1).isVisible() && near(markers.get(1).getPosition(), HOME);
        });
        // The drone–home line is found as a polyline of exactly two points, running from drone to
        // home.
        assertTrue(map.held(Polyline.class).stream().anyMatch(line -> line.getPoints().size() == 2
                && near(line.getPoints().get(0), DRONE) && near(line.getPoints().get(1), HOME)));

        // the user opens the map and looks elsewhere, then asks for the drone again
        ViewGroup parent = (ViewGroup) mapView.getParent();
        // The view that follows the map view in its parent is clicked to open the map, which
        // leaves the view in BROWSE mode.
        parent.getChildAt(parent.indexOfChild(mapView) + 1).performClick();
        settle();
        assertEquals(MapView.Mode.BROWSE, mapView.getCurrentMode());
        // The user looks 5 km east at zoom 12, far from the drone.
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(offset(DRONE, 5000, 90), 12));
        click(R.id.mapMyLocationButton);
        CameraPosition camera = map.getMap().getCameraPosition();
        assertTrue(near(camera.target, DRONE));
        // My location brings the camera back onto the drone at exactly zoom 18.
        assertEquals(18, camera.zoom, 0);
    }
}
