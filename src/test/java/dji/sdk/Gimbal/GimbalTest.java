package dji.sdk.Gimbal;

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
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.P3.DataGimbalAngleControl;
import dji.midware.data.model.P3.DataGimbalControl;
import dji.midware.data.model.P3.DataGimbalGetPushParams;
import dji.sdk.Gimbal.DJIGimbal.DJIGimbalAngleRotation;
import dji.sdk.Gimbal.DJIGimbal.DJIGimbalRotateAngleMode;
import dji.sdk.Gimbal.DJIGimbal.DJIGimbalRotateDirection;
import dji.sdk.Gimbal.DJIGimbal.DJIGimbalWorkMode;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class GimbalTest {
    private final DroneStandIn drone = DroneStandIn.getInstance();
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private final DJICompletionCallback callback = error -> results.add(error == null ? "ok" : error);
    private Inspire1Gimbal gimbal;

    @Before
    public void setUp() throws Exception {
        drone.connect();
        gimbal = new Inspire1Gimbal();
        DataGimbalGetPushParams.getInstance().setAttitude(0, 0, 0);
        DataGimbalGetPushParams.getInstance().post();
        long end = System.currentTimeMillis() + 5000;
        while (gimbal.getAttitudeInDegrees() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(gimbal);
        drone.reset();
    }

    @Test
    public void rotateByAngleSendsTheRequestAndCompletesWhenTheGimbalGetsThere() throws Exception {
        gimbal.rotateGimbalByAngle(DJIGimbalRotateAngleMode.RelativeAngle,
                new DJIGimbalAngleRotation(true, 20, DJIGimbalRotateDirection.CounterClockwise), null,
                new DJIGimbalAngleRotation(true, 10, DJIGimbalRotateDirection.Clockwise), callback);

        assertEquals("ok", results.poll(5, TimeUnit.SECONDS));
        List<DataGimbalAngleControl> sent = drone.received(DataGimbalAngleControl.class);
        DataGimbalAngleControl request = sent.get(sent.size() - 1);
        assertFalse(request.isAbsolute());
        assertEquals(-200, request.getPitch());
        assertEquals(100, request.getYaw());

        // A refused command reaches the caller as the matching error.
        drone.failNext(DataGimbalAngleControl.class, CommandError.INVALID_PARAM);
        gimbal.rotateGimbalByAngle(DJIGimbalRotateAngleMode.AbsoluteAngle,
                new DJIGimbalAngleRotation(true, 10, DJIGimbalRotateDirection.Clockwise), null, null, callback);
        assertSame(DJIError.COMMON_PARAM_ILLEGAL, results.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void workModeIsSetAndCompletesWhenTheGimbalReportsIt() throws Exception {
        gimbal.setGimbalWorkMode(DJIGimbalWorkMode.FpvMode, callback);

        assertEquals("ok", results.poll(5, TimeUnit.SECONDS));
        assertSame(DataGimbalControl.MODE.FPV, drone.get("gimbal.mode", null));
    }
}
