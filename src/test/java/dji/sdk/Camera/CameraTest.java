package dji.sdk.Camera;

import android.os.Looper;

import de.greenrobot.event.EventBus;

import dji.logic.album.manager.AlbumFileType;
import dji.logic.album.manager.AlbumManager;
import dji.logic.album.model.DJIAlbumFileInfo;
import dji.midware.component.ComponentManager;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.P3.DataBaseCameraSetting;
import dji.midware.data.model.P3.DataCameraCapture;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.DataCameraGetPushPlayBackParams;
import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraGetStateInfo;
import dji.midware.data.model.P3.DataCameraSetVideoRecordMode;
import dji.midware.data.model.P3.exposure.ExposureMode;
import dji.sdk.Camera.DJICameraSettingsDef.*;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWithTwoParam;
import dji.sdk.base.DJICameraError;
import dji.sdk.base.DJIError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera jobs through X3Camera over the stand-in drone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraTest {
    private static final Object OK = new Object();
    private final DroneStandIn drone = DroneStandIn.getInstance();
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private X3Camera camera;

    @Before
    public void setUp() throws Exception {
        Field context = DJISDKManager.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        drone.connect();
        camera = new X3Camera();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(camera);
        drone.reset();
    }

    private DJICompletionCallback done() {
        return error -> results.add(error == null ? OK : error);
    }

    private <T> DJICompletionCallbackWith<T> value() {
        return new DJICompletionCallbackWith<T>() {
            public void onSuccess(T t) {
                results.add(t);
            }

            public void onFailure(DJIError error) {
                results.add(error);
            }
        };
    }

    private Object next() throws InterruptedException {
        Object o = results.poll(5, TimeUnit.SECONDS);
        assertNotNull("no answer", o);
        return o;
    }

    /** Waits for a state callback whose value matches. */
    private static void awaitTrue(BlockingQueue<Boolean> q) throws InterruptedException {
        Boolean b;
        do {
            b = q.poll(5, TimeUnit.SECONDS);
            assertNotNull("state never reported", b);
        } while (!b);
    }

    @Test
    public void shootPhotoAndRecordReportTheFedState() throws Exception {
        BlockingQueue<Boolean> shooting = new LinkedBlockingQueue<>();
        BlockingQueue<Boolean> recording = new LinkedBlockingQueue<>();
        camera.setDJICameraUpdatedSystemStateCallback(state -> {
            shooting.add(state.isShootingSinglePhoto());
            recording.add(state.isRecording());
        });

        camera.startShootPhoto(CameraShootPhotoMode.Single, done());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(OK, next());
        assertEquals(1, drone.received(DataCameraCapture.class).size());
        awaitTrue(shooting);

        camera.startRecordVideo(done());
        assertSame(OK, next());
        awaitTrue(recording);
        camera.stopRecordVideo(done());
        assertSame(OK, next());
        Boolean last;
        do {
            last = recording.poll(5, TimeUnit.SECONDS);
            assertNotNull(last);
        } while (last);
    }

    @Test
    public void settingsAreReadBackFromTheCamera() throws Exception {
        camera.setExposureMode(CameraExposureMode.Program, done());
        assertSame(OK, next());
        camera.setShutterSpeed(CameraShutterSpeed.ShutterSpeed1_60, done());
        assertSame(DJICameraError.CAMERA_CANNOT_SET_PARAMETERS_IN_THIS_STATE, next());

        camera.setExposureMode(CameraExposureMode.Manual, done());
        assertSame(OK, next());
        camera.setISO(CameraISO.ISO_400, done());
        camera.setShutterSpeed(CameraShutterSpeed.ShutterSpeed1_60, done());
        camera.setExposureCompensation(CameraExposureCompensation.P_1_0, done());
        camera.setWhiteBalanceAndColorTemperature(CameraWhiteBalance.Sunny, 0, done());
        camera.setVideoResolutionAndFrameRate(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_30fps, done());
        camera.setCameraMode(CameraMode.RecordVideo, done());
        // The X3 reports the slow-motion switch and the resolution change separately.
        for (int i = 0; i < 7; i++) {
            assertSame(OK, next());
        }

        camera.getExposureMode(value());
        assertSame(CameraExposureMode.Manual, next());
        camera.getISO(value());
        assertSame(CameraISO.ISO_400, next());
        camera.getShutterSpeed(value());
        assertSame(CameraShutterSpeed.ShutterSpeed1_60, next());
        camera.getExposureCompensation(value());
        assertSame(CameraExposureCompensation.P_1_0, next());
        camera.getCameraMode(value());
        assertSame(CameraMode.RecordVideo, next());
        camera.getWhiteBalanceAndColorTemperature(pair());
        assertEquals(Arrays.asList(CameraWhiteBalance.Sunny, 0), next());
        camera.getVideoResolutionAndFrameRate(pair());
        assertEquals(Arrays.asList(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_30fps), next());

        drone.failNext(DataBaseCameraSetting.class, CommandError.BUSY);
        camera.setExposureCompensation(CameraExposureCompensation.P_0_3, done());
        assertSame(DJICameraError.CAMERA_UNSUPPORTED_CMD_STATE, next());

        // Slow motion is on only once its second step, the record mode, is taken.
        drone.failNext(DataCameraSetVideoRecordMode.class, CommandError.BUSY);
        camera.setVideoSlowMotionEnabled(true, done());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(DJICameraError.CAMERA_UNSUPPORTED_CMD_STATE, next());
    }

    private <X, Y> DJICompletionCallbackWithTwoParam<X, Y> pair() {
        return new DJICompletionCallbackWithTwoParam<X, Y>() {
            public void onSuccess(X x, Y y) {
                results.add(Arrays.asList(x, y));
            }

            public void onFailure(DJIError error) {
                results.add(error);
            }
        };
    }

    @Test
    public void sdCardStateComesFromTheStatePush() throws Exception {
        BlockingQueue<Boolean> full = new LinkedBlockingQueue<>();
        List<Integer> totals = new ArrayList<>();
        camera.setDJIUpdateCameraSDCardStateCallBack(state -> {
            synchronized (totals) {
                totals.add(state.getTotalSpaceInMegaBytes());
            }
            full.add(state.isFull() && state.isInserted());
        });
        DataCameraGetPushStateInfo.getInstance().setSDCard(true, DataCameraGetStateInfo.SDCardState.Full, 16000, 0, 0, 0);
        DataCameraGetPushStateInfo.getInstance().post();
        awaitTrue(full);
        synchronized (totals) {
            assertEquals(16000, (int) totals.get(totals.size() - 1));
        }
    }

    @Test
    public void mediaListAndFileBytesComeFromTheDrone() throws Exception {
        byte[] bytes = {1, 2, 3, 4, 5};
        DJIAlbumFileInfo info = new DJIAlbumFileInfo();
        info.index = 7;
        info.fileType = AlbumFileType.JPG;
        AlbumManager.getInstance(null).addFile(info, bytes);
        DataCameraGetPushStateInfo.getInstance().setSDCard(true, DataCameraGetStateInfo.SDCardState.Normal, 100, 50, 10, 60);

        camera.getMediaManager().fetchMediaList(download());
        @SuppressWarnings("unchecked")
        ArrayList<DJIMedia> list = (ArrayList<DJIMedia>) next();
        assertEquals(1, list.size());
        assertEquals(7, list.get(0).getId());

        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");
        list.get(0).fetchMediaData(dir, "clip", download());
        String path = (String) next();
        assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));

        // a target folder that can't be made, under a plain file, gives a failure
        File plain = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plain");
        Files.write(plain.toPath(), bytes);
        list.get(0).fetchMediaData(new File(plain, "media"), "clip", download());
        Object answer = next();
        assertTrue("answered " + answer, answer instanceof DJIError);
    }

    private <T> DJIMediaManager.CameraDownloadListener<T> download() {
        return new DJIMediaManager.CameraDownloadListener<T>() {
            public void onStart() {
            }

            public void onRateUpdate(long currentSpeed, long averageSpeed, long timeLeft) {
            }

            public void onProgress(long total, long current) {
            }

            public void onSuccess(T result) {
                results.add(result);
            }

            public void onFailure(DJIError error) {
                results.add(error);
            }
        };
    }

    @Test
    public void playbackDownloadsTheSelectedFilesToAFolder() throws Exception {
        byte[] bytes = {9, 8, 7};
        DJIAlbumFileInfo info = new DJIAlbumFileInfo();
        info.index = 3;
        AlbumManager.getInstance(null).addFile(info, bytes);
        DataCameraGetPushPlayBackParams.getInstance().setDeleteChioceNum(1);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "playback");

        AbstractCamera x5 = new AbstractCamera();
        x5.getPlayback().downloadSelectedFiles(dir, new DJIPlaybackManager.CameraFileDownloadCallback() {
            public void onStart() {
            }

            public void onEnd() {
                results.add(OK);
            }

            public void onError(Exception e) {
                results.add(e);
            }

            public void onProgressUpdate(int total) {
            }
        });
        assertSame(OK, next());
        EventBus.getDefault().unregister(x5);
        assertSame(DataCameraGetMode.MODE.DOWNLOAD, DataCameraGetPushStateInfo.getInstance().getMode());
        assertArrayEquals(bytes, Files.readAllBytes(new File(dir, "DJI_0003.jpg").toPath()));
    }

    @Test
    public void parametersReportTheIsoRangeOfTheFedCamera() throws Exception {
        DataCameraGetPushStateInfo state = DataCameraGetPushStateInfo.getInstance();
        state.setCameraType(DataCameraGetPushStateInfo.CameraType.OTHER);
        BlockingQueue<CameraISO[]> ranges = new LinkedBlockingQueue<>();
        DJICameraParameters.getInstance().addDJICameraParametersListener(new RangeListener(ranges));
        drone.put("component.platform", ComponentManager.PlatformType.Inspire);
        state.setCameraType(DataCameraGetPushStateInfo.CameraType.DJICameraTypeFC550);
        state.setMode(DataCameraGetMode.MODE.TAKEPHOTO);
        DataCameraGetPushShotParams.getInstance().setExposureMode(ExposureMode.M);
        state.post();
        CameraISO[] iso = ranges.poll(5, TimeUnit.SECONDS);
        assertArrayEquals(new CameraISO[] {CameraISO.ISO_100, CameraISO.ISO_200, CameraISO.ISO_400, CameraISO.ISO_800, CameraISO.ISO_1600,
                CameraISO.ISO_3200, CameraISO.ISO_6400, CameraISO.ISO_12800, CameraISO.ISO_25600}, iso);
        DJICameraParameters.onDestroy();
    }

    private static class RangeListener implements DJICameraParameters.DJICameraParametersListener {
        private final BlockingQueue<CameraISO[]> iso;

        RangeListener(BlockingQueue<CameraISO[]> iso) {
            this.iso = iso;
        }

        public void onCameraISORangeChange(CameraISO[] cameraISOs) {
            if (cameraISOs != null) {
                iso.add(cameraISOs);
            }
        }

        public void onCameraExposureCompensationRangeChange(CameraExposureCompensation[] values) {
        }

        public void onCameraExposureModeRangeChange(CameraExposureMode[] values) {
        }

        public void onCameraShutterSpeedRangeChange(CameraShutterSpeed[] values) {
        }

        public void onCameraModeRangeChange(CameraMode[] values) {
        }

        public void onCameraVideoResolutionAndFrameRateRangeChange(DJICameraParameters.VideoResolutionFps[] values) {
        }

        public void onCameraApertureRangeChange(CameraAperture[] values) {
        }
    }
}
