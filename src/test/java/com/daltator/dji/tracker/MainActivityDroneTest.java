package com.daltator.dji.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dji.midware.component.ProductInfo;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.P3.DataBaseCameraSetting;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraSetMode;
import dji.midware.data.model.P3.DataCenterGetPushBatteryCommon;
import dji.midware.data.model.P3.DataFlycGetPushLimitState;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataFlycVirtualStickControl;
import dji.midware.data.model.P3.DataGimbalAngleControl;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.P3.DataOsdGetPushSignalQuality;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.data.model.P3.exposure.ExposureMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraExposureCompensation;
import dji.sdk.Camera.DJICameraSettingsDef.CameraISO;
import dji.sdk.Camera.DJICameraSettingsDef.CameraShutterSpeed;
import dji.sdk.Camera.DJICameraSettingsDef.CameraVideoFrameRate;
import dji.sdk.Camera.DJICameraSettingsDef.CameraVideoResolution;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.SDKManager.DJISDKManager;

/**
 * The main screen's drone jobs. The SDK registration stays refused: each test itself hands a
 * Phantom 3 Professional over the stand-in drone to the SDK, then the app's own product-change
 * path (Application, ConnectionChange broadcast, MainActivity) takes it up.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityDroneTest {
    private static final String SKU_PRO = "vertical.studio.pro";
    private static final double LAT = 47.3769, LNG = 8.5417;
    private final DroneStandIn drone = DroneStandIn.getInstance();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // the purchase manager is a process singleton: every test starts from a fresh one
        setField(PurchaseManager.class, null, "sInstance", null);
        drone.reset();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.pref_key_show_tracking_tutorial), false)
                .commit();
    }

    @After
    public void tearDown() throws Exception {
        setField(DJISDKManager.class, null, "SDK_LEVEL", 0);
        setField(DJISDKManager.class, DJISDKManager.getInstance(), "mBaseProduct", null);
        // the product is gone for the app too: its control loop stops sending
        Utility.setProductInstance();
        BillingServiceStandIn.setOwned(SKU_PRO, false);
        drone.reset();
        // let what the SDK's threads still post run while this test's app is there
        Thread.sleep(100);
        idle();
    }

    private static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static Object getField(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** Starts the screen, then plugs in the drone and hands its product to the SDK. */
    private void startConnected() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ProductInfo.getInstance().setProduct(ProductInfo.PlatformType.P3x, ProductInfo.AircraftType.X3, ProductInfo.RcType.P3x);
        // the remote's sticks in the American layout (throttle on the left)
        drone.put("rc.controlMode", 2);
        drone.connect();
        setField(DJISDKManager.class, null, "SDK_LEVEL", 1);
        DJIAircraft aircraft = new DJIAircraft();
        setField(DJISDKManager.class, DJISDKManager.getInstance(), "mBaseProduct", aircraft);
        DJISDKManager.getInstance().sdkManagerCallback.onProductChanged(null, aircraft);
        idle();
        assertNotNull(Utility.getCamera());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock too, until the condition holds (the SDK answers from its
     * own threads).
     */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("never: " + what);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The aircraft in flight at LAT/LNG, 12 m up, 9 satellites, its home 20 m south. */
    private void feedFlight(DataOsdGetPushCommon.FLYC_STATE flycState) {
        DataOsdGetPushCommon osd = DataOsdGetPushCommon.getInstance();
        osd.setLatitude(LAT);
        osd.setLongitude(LNG);
        osd.setHeight(120);
        osd.setGpsNum(9);
        osd.setGpsLevel(5);
        osd.setImuPreheated(true);
        osd.setGroundOrSky(2);
        osd.setMotorUp(true);
        osd.setFlycState(flycState);
        DataOsdGetPushHome.getInstance().setLocation(LAT - 0.00018, LNG);
        DataOsdGetPushHome.getInstance().setHomeRecord(true);
        DataOsdGetPushHome.getInstance().post();
        DataFlycGetPushLimitState.getInstance().post();
        DataFlycGetPushSmartBattery.getInstance().post();
        osd.post();
    }

    /** The remote controller's mode switch in F, the mode the app flies in for this aircraft. */
    private void feedRemoteInF() {
        DataRcGetPushParams.getInstance().setMode(2);
        DataRcGetPushParams.getInstance().post();
    }

    @Test
    public void telemetryShowsTheFedValues() throws Exception {
        startConnected();
        DataOsdGetPushCommon.getInstance().setFlycVersion(0);
        DataOsdGetPushCommon.getInstance().setBattery(76);
        DataCenterGetPushBatteryCommon.getInstance().setRelativeCapacity(76);
        DataCenterGetPushBatteryCommon.getInstance().post();
        feedFlight(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti);
        DataOsdGetPushSignalQuality.getInstance().setUpSignal(82, 0, 0);
        DataOsdGetPushSignalQuality.getInstance().post();

        await("battery", () -> text(R.id.batteryPercentageText).equals("76%"));
        await("satellites", () -> text(R.id.gpsNumText).equals("9"));
        // imperial units by default
        await("height", () -> text(R.id.heightNumText).equals(String.format("%.1fft", 12 * 3.28084)));
        double home = SphericalUtil.computeDistanceBetween(new LatLng(LAT, LNG), new LatLng(LAT - 0.00018, LNG));
        await("distance", () -> text(R.id.distanceNumText).equals(String.format("%.1fft", home * 3.28084)));
        await("rc link", () -> text(R.id.rcLinkNumText).equals("82%"));
    }

    @Test
    public void photoSwitchChangesTheCameraModeAndThePhotoIsTaken() throws Exception {
        startConnected();
        activity.findViewById(R.id.videoPhotoSwitch).performClick();
        await("photo mode", () -> DataCameraGetPushStateInfo.getInstance().getMode() == DataCameraGetMode.MODE.TAKEPHOTO);
        assertFalse(drone.received(DataCameraSetMode.class).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photoImageButton).getVisibility());

        activity.findViewById(R.id.photoImageButton).performClick();
        await("photo command", () -> drone.received(DataBaseCameraSetting.class).stream()
                .anyMatch(c -> "Photo".equals(c.getCmdId())));
    }

    @Test
    public void aProUserRecords() throws Exception {
        // the test's own purchase: the billing stand-in answers unpaid otherwise
        BillingServiceStandIn.setOwned(SKU_PRO, true);
        startConnected();
        await("pro", () -> PurchaseManager.getInstance().isProPurchased());

        activity.findViewById(R.id.recordImageButton).performClick();
        await("record command", () -> drone.received(DataBaseCameraSetting.class).stream()
                .anyMatch(c -> "Record".equals(c.getCmdId())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stopRecordImageButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recordTimerText).getVisibility());
    }

    /** Boxes a subject with two fingers on the tracking view (view pixels). */
    private void twoFingerBox(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | second, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_POINTER_UP | second, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    /** Starts tracking a box in the middle of the view, then reports the subject moved right and down. */
    private TrackingView trackMovingSubject() throws Exception {
        startConnected();
        feedRemoteInF();
        feedFlight(DataOsdGetPushCommon.FLYC_STATE.Joystick);
        TrackingView view = (TrackingView) activity.findViewById(R.id.trackingView);
        // the remote's and the aircraft's reports come on the SDK's threads
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
        float w = view.getWidth(), h = view.getHeight();
        twoFingerBox(view, w * 0.4f, h * 0.4f, w * 0.6f, h * 0.6f);
        assertTrue(ShadowToast.getTextOfLatestToast(), view.isTracking());

        // the tracker's report for the next frame: the subject 200 px right and 100 px lower
        Tracker.TrackerListener tracker = (Tracker.TrackerListener) getField(activity, "mTrackerListener");
        RectF box = new RectF(1280 * 0.4f + 200, 720 * 0.4f + 100, 1280 * 0.6f + 200, 720 * 0.6f + 100);
        for (int i = 0; i < 5; i++) {
            tracker.onTrackingOutput((int) box.left, (int) box.top, (int) box.width(), (int) box.height(), 20f, System.currentTimeMillis());
            Thread.sleep(40);
        }
        return view;
    }

    @Test
    public void aTwoFingerBoxStartsTrackingAndTheLoopTurnsTowardTheSubject() throws Exception {
        trackMovingSubject();
        await("gimbal pitch", () -> !drone.received(DataGimbalAngleControl.class).isEmpty()
                && DataGimbalAngleControl.getInstance().getPitch() != 0);
        // the aircraft takes the sticks: its virtual-stick mode is open and the last command answered OK
        await("aircraft yaw to the right, taken", () -> !drone.received(DataFlycVirtualStickControl.class).isEmpty()
                && drone.get("flyc.navigationOpen", false)
                && drone.lastAnswer(DataFlycVirtualStickControl.class) == null
                && DataFlycVirtualStickControl.getInstance().getYaw() > 0);
    }

    @Test
    public void orbitStartsWhileTracking() throws Exception {
        trackMovingSubject();
        activity.findViewById(R.id.orbitButton).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.motionControlLayout).getVisibility());
        activity.findViewById(R.id.velocityIncreaseButton).performClick();
        assertTrue(text(R.id.motionControlText).startsWith("Speed: 1.6"));
    }

    @Test
    public void shareWritesAnMp4OfTheCachedVideo() throws Exception {
        startConnected();
        VideoCache cache = (VideoCache) getField(activity, "mVideoCache");
        byte[] clip = readAll(activity.getResources().openRawResource(R.raw.tut_clip_1));
        // eleven seconds of the stream, as the decoder hands its input to the cache
        long start = System.currentTimeMillis() - 11000;
        for (int i = 0; i < 12; i++) {
            cache.addPacket(new VideoCache.VideoPacket(clip, start + i * 1000, false));
        }
        await("share button", () -> activity.findViewById(R.id.shareButton).getVisibility() == View.VISIBLE);

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Orbiter_App");
        // the device's camera folder
        dir.getParentFile().mkdirs();
        activity.findViewById(R.id.shareButton).performClick();
        await("mp4", () -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
        assertTrue(dir.listFiles()[0].getName().endsWith(".mp4"));
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        try (java.io.InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void theCameraReportsItsFormatAndTheManualIsoAndShutterSteps() throws Exception {
        startConnected();
        // the format query answers at connect: the camera's 1080p at 30 fps, no failure toast
        await("video format", () -> String.valueOf(((android.widget.Spinner) activity.findViewById(R.id.videoResList)).getSelectedItem())
                .equals(Utility.toDisplayString(CameraVideoResolution.Resolution_1920x1080, false)));
        await("frame rate", () -> String.valueOf(((android.widget.Spinner) activity.findViewById(R.id.videoFpsList)).getSelectedItem())
                .equals(Utility.toDisplayString(CameraVideoFrameRate.FrameRate_30fps)));
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failed to get resolution"));
        // in auto the panel shows what the camera reports
        await("auto iso", () -> text(R.id.isoText).equals(Utility.toDisplayString(CameraISO.ISO_100)));
        assertEquals(Utility.toDisplayString(CameraShutterSpeed.ShutterSpeed1_500), text(R.id.shutterText));

        activity.findViewById(R.id.autoManualSwitch).performClick();
        await("manual", () -> DataCameraGetPushShotParams.getInstance().getExposureMode() == ExposureMode.M);
        activity.findViewById(R.id.isoUpButton).performClick();
        activity.findViewById(R.id.shutterUpButton).performClick();
        assertEquals(Utility.toDisplayString(CameraISO.ISO_200), text(R.id.isoText));
        assertEquals(Utility.toDisplayString(CameraShutterSpeed.ShutterSpeed1_400), text(R.id.shutterText));
        // past the panel's one-second hold, the camera's next push shows what it shoots at
        long stepped = System.currentTimeMillis();
        await("the hold", () -> System.currentTimeMillis() - stepped > 1200);
        DataCameraGetPushShotParams.getInstance().setExposureCompensation(17);
        DataCameraGetPushShotParams.getInstance().post();
        await("reported ev", () -> text(R.id.expCompText).equals(Utility.toDisplayString(CameraExposureCompensation.P_0_3)));
        assertEquals(Utility.toDisplayString(CameraISO.ISO_200), text(R.id.isoText));
        assertEquals(Utility.toDisplayString(CameraShutterSpeed.ShutterSpeed1_400), text(R.id.shutterText));
    }
}
