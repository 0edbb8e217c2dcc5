package com.daltator.dji.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.daltator.dji.tracker.DroneScreen.DRONE;
import static com.daltator.dji.tracker.DroneScreen.HOME;
import static com.daltator.dji.tracker.DroneScreen.SKU_PRO;
import static com.daltator.dji.tracker.DroneScreen.connect;
import static com.daltator.dji.tracker.DroneScreen.feedFlight;
import static com.daltator.dji.tracker.DroneScreen.feedRemoteInF;
import static com.daltator.dji.tracker.DroneScreen.getField;
import static com.daltator.dji.tracker.DroneScreen.idle;
import static com.daltator.dji.tracker.DroneScreen.twoFingerBox;

import android.graphics.RectF;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.android.media.H264DecoderStandIn;
import com.android.vending.billing.BillingServiceStandIn;
import com.google.maps.android.SphericalUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import dji.midware.component.ProductInfo;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.P3.DataBaseCameraSetting;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraSetMode;
import dji.midware.data.model.P3.DataCenterGetPushBatteryCommon;
import dji.midware.data.model.P3.DataFlycVirtualStickControl;
import dji.midware.data.model.P3.DataGimbalAngleControl;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushSignalQuality;
import dji.midware.data.model.P3.exposure.ExposureMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraExposureCompensation;
import dji.sdk.Camera.DJICameraSettingsDef.CameraISO;
import dji.sdk.Camera.DJICameraSettingsDef.CameraShutterSpeed;
import dji.sdk.Camera.DJICameraSettingsDef.CameraVideoFrameRate;
import dji.sdk.Camera.DJICameraSettingsDef.CameraVideoResolution;

/** The main screen's drone jobs, with the drone handed in as {@link DroneScreen} says. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityDroneTest {
    /** The camera's picture in the tests' video: a bright square this big (video pixels), first at X, Y. */
    private static final int SQUARE = 160, X = 560, Y = 280;
    /** An access unit delimiter, the start of each unit on the link. */
    private static final byte[] AUD = {0, 0, 0, 1, 9, (byte) 0xf0};
    private final DroneStandIn drone = DroneStandIn.getInstance();
    private ActivityController<MainActivity> screen;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        DroneScreen.setUp();
        // the device's H.264 decoder
        H264DecoderStandIn.register();
    }

    @After
    public void tearDown() throws Exception {
        DroneScreen.tearDown(activity);
    }

    /** Starts the screen, then plugs in the drone and hands its product to the SDK. */
    private void startConnected() throws Exception {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        idle();
        connect();
        assertNotNull(Utility.getCamera());
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        DroneScreen.await(what, 5000, condition);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void telemetryShowsTheFedValues() throws Exception {
        startConnected();
        DataOsdGetPushCommon.getInstance().setFlycVersion(0);
        DataOsdGetPushCommon.getInstance().setBattery(76);
        DataCenterGetPushBatteryCommon.getInstance().setRelativeCapacity(76);
        DataCenterGetPushBatteryCommon.getInstance().post();
        feedFlight(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti, DRONE);
        DataOsdGetPushSignalQuality.getInstance().setUpSignal(82, 0, 0);
        DataOsdGetPushSignalQuality.getInstance().post();

        await("battery", () -> text(R.id.batteryPercentageText).equals("76%"));
        await("satellites", () -> text(R.id.gpsNumText).equals("9"));
        // imperial units by default
        await("height", () -> text(R.id.heightNumText).equals(String.format("%.1fft", 12 * 3.28084)));
        double home = SphericalUtil.computeDistanceBetween(DRONE, HOME);
        await("distance", () -> text(R.id.distanceNumText).equals(String.format("%.1fft", home * 3.28084)));
        await("rc link", () -> text(R.id.rcLinkNumText).equals("82%"));
        // outside virtual-stick mode the control loop's stick packets are refused, and not shown on every tick
        await("stick packets refused", () -> drone.received(DataFlycVirtualStickControl.class).size() >= 3);
        idle();
        assertFalse(ShadowToast.showedToast("Not supported"));
    }

    @Test
    public void aMatrice100WithoutACameraConnectsAndShowsItsFlight() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // a Matrice 100 with no camera on its mount: a model, a gimbal, no camera
        connect(ProductInfo.PlatformType.M100, ProductInfo.AircraftType.None, ProductInfo.RcType.Inspire);
        assertNull(Utility.getCamera());
        assertTrue(ShadowToast.showedToast("Connected to Matrice 100"));
        feedFlight(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti, DRONE);
        await("satellites", () -> text(R.id.gpsNumText).equals("9"));
        await("height", () -> text(R.id.heightNumText).equals(String.format("%.1fft", 12 * 3.28084)));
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

    /**
     * The camera's H.264 stream of the square on a dark 1280x720 background, one access unit a
     * frame (each after a delimiter): still for some frames, then 16 px right and 8 px down a frame.
     */
    private static List<byte[]> squareVideo(int still, int moving) {
        H264Encoder encoder = H264Encoder.createH264Encoder();
        List<byte[]> units = new ArrayList<>();
        for (int i = 0; i < still + moving; i++) {
            int x = X + 16 * Math.max(0, i - still + 1), y0 = Y + 8 * Math.max(0, i - still + 1);
            Picture picture = Picture.create(1280, 720, ColorSpace.YUV420J);
            // jcodec's samples are less 128: dark grey, then white
            Arrays.fill(picture.getPlaneData(0), (byte) -100);
            for (int y = y0; y < y0 + SQUARE; y++) {
                Arrays.fill(picture.getPlaneData(0), y * 1280 + x, y * 1280 + x + SQUARE, (byte) 100);
            }
            ByteBuffer data = encoder.encodeFrame(picture, ByteBuffer.allocate(encoder.estimateBufferSize(picture))).getData();
            byte[] unit = Arrays.copyOf(AUD, AUD.length + data.remaining());
            data.get(unit, AUD.length, data.remaining());
            units.add(unit);
        }
        return units;
    }

    /** The drone sends the units; a delimiter after the last closes it. */
    private void sendVideo(List<byte[]> units) {
        for (byte[] unit : units) {
            drone.sendVideo(unit, unit.length);
        }
        drone.sendVideo(AUD, AUD.length);
    }

    /** Waits until the decoded video reached the Tracker. */
    private Tracker awaitFrames() throws Exception {
        Tracker tracker = (Tracker) getField(activity, "mTracker");
        await("decoded frames", () -> (Boolean) getField(tracker, "mHasFrame"));
        return tracker;
    }

    @Test
    public void theDronesVideoIsDecodedAndLetterboxed() throws Exception {
        startConnected();
        sendVideo(squareVideo(2, 0));
        Tracker tracker = awaitFrames();
        assertEquals(1280, getField(tracker, "mWidth"));
        assertEquals(720, getField(tracker, "mHeight"));
        byte[] luma = (byte[]) getField(tracker, "mY");
        assertTrue((luma[(Y + SQUARE / 2) * 1280 + X + SQUARE / 2] & 0xff) > 200);
        assertTrue((luma[0] & 0xff) < 50);
        // the tracking view takes the video's aspect inside the letterbox
        View view = activity.findViewById(R.id.trackingView);
        await("16:9", () -> view.getHeight() > 0 && Math.abs(view.getWidth() * 9f / view.getHeight() - 16) < 0.1f);

        // closed, the screen ends the thread that cuts its video into frames
        Thread extractor = (Thread) getField(activity, "mNalExtractor");
        screen.pause().stop().destroy();
        extractor.join(5000);
        assertFalse(extractor.isAlive());
    }

    /**
     * Starts tracking the square in the drone's video with a two-finger box, then the square moves
     * 192 px right and 96 px down, and the Tracker follows it.
     */
    private TrackingView trackMovingSubject() throws Exception {
        startConnected();
        feedRemoteInF(activity, 5000);
        // flying under GPS: the app opens virtual-stick mode, and the drone then reports Joystick
        feedFlight(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti, DRONE);
        // the camera films: the app's camera-mode poll finds it as its switch shows it
        DataCameraGetPushStateInfo.getInstance().setMode(DataCameraGetMode.MODE.RECORD);
        TrackingView view = (TrackingView) activity.findViewById(R.id.trackingView);
        // the square stands still until the box is drawn
        List<byte[]> video = squareVideo(3, 12);
        sendVideo(video.subList(0, 3));
        awaitFrames();
        RectF box = view.toScreenRect(new RectF(X, Y, X + SQUARE, Y + SQUARE));
        twoFingerBox(view, box.left, box.top, box.right, box.bottom);
        assertTrue(ShadowToast.getTextOfLatestToast(), view.isTracking());

        sendVideo(video.subList(3, video.size()));
        // its own output, drawn by the view (lost, it would be null)
        await("the Tracker follows the square", () -> {
            RectF tracked = (RectF) getField(view, "mTrackedRect");
            return Math.abs(tracked.left - (X + 192)) <= 16 && Math.abs(tracked.top - (Y + 96)) <= 16;
        });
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
