package dji.sdk.RemoteController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.data.model.P3.DataRcGetSlaveList;
import dji.midware.data.model.P3.DataRcSetName;
import dji.sdk.RemoteController.DJIRemoteController.DJIRCHardwareFlightModeSwitchState;
import dji.sdk.RemoteController.DJIRemoteController.DJIRCJoinMasterResult;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIError;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class RemoteControllerImplTest {
    private final DroneStandIn drone = DroneStandIn.getInstance();
    private RemoteControllerImpl rc;

    @Before
    public void setUp() {
        drone.connect();
    }

    @After
    public void tearDown() {
        rc.destroy();
        drone.reset();
    }

    /** Collects what callbacks report ("ok", a value, or the DJIError) from the dispatcher's thread. */
    private static class Results<T> implements DJICompletionCallbackWith<T> {
        final BlockingQueue<Object> queue = new LinkedBlockingQueue<>();

        @Override
        public void onSuccess(T value) {
            queue.add(value);
        }

        @Override
        public void onFailure(DJIError error) {
            queue.add(error);
        }

        Object await() throws InterruptedException {
            Object r = queue.poll(5, TimeUnit.SECONDS);
            assertNotNull("no result", r);
            return r;
        }
    }

    private static Object await(BlockingQueue<Object> queue) throws InterruptedException {
        Object r = queue.poll(5, TimeUnit.SECONDS);
        assertNotNull("no result", r);
        return r;
    }

    @Test
    public void hardwareStateCallbackGetsTheFedSticksAndButtons() throws Exception {
        rc = new PhantomRemoteController();
        BlockingQueue<int[]> states = new LinkedBlockingQueue<>();
        rc.setHardwareStateUpdateCallback((controller, s) -> states.add(new int[]{
                s.rightHorizontal.value, s.rightVertical.value, s.leftHorizontal.value, s.leftVertical.value,
                s.goHomeButton.buttonDown ? 1 : 0, s.shutterButton.buttonDown ? 1 : 0, s.flightModeSwitch.mode.value()}));
        DataRcGetPushParams sticks = DataRcGetPushParams.getInstance();
        sticks.setSticks(1024 + 660, 1024 - 330, 1024, 1024 + 100);
        sticks.setGoHomeButtonPressed(true);
        sticks.setShutterStatus(true);
        sticks.setMode(1);
        sticks.post();
        int[] state = states.poll(5, TimeUnit.SECONDS);
        assertNotNull(state);
        assertArrayEquals(new int[]{660, -330, 0, 100, 1, 1, DJIRCHardwareFlightModeSwitchState.P.value()}, state);
    }

    @Test
    public void aNameSetIsReadBackAndARefusedSetReachesTheCaller() throws Exception {
        rc = new PhantomRemoteController();
        BlockingQueue<Object> set = new LinkedBlockingQueue<>();
        rc.setRCName("Ops1", error -> set.add(error == null ? "ok" : error));
        assertEquals("ok", await(set));
        Results<String> name = new Results<>();
        rc.getRCName(name);
        assertEquals("Ops1", name.await());

        drone.failNext(DataRcSetName.class, CommandError.INVALID_PARAM);
        rc.setRCName("Ops2", error -> set.add(error == null ? "ok" : error));
        assertSame(DJIError.COMMON_PARAM_ILLEGAL, await(set));
        rc.getRCName(name);
        assertEquals("Ops1", name.await());
    }

    @Test
    public void onlyTheInspireControllerJoinsAMasterAndKeepsIt() throws Exception {
        DataRcGetSlaveList.RcModel master = new DataRcGetSlaveList.RcModel();
        master.id = 7;
        master.password = 1234;
        ArrayList<DataRcGetSlaveList.RcModel> found = new ArrayList<>();
        found.add(master);
        drone.put("rc.masters", found);

        rc = new PhantomRemoteController();
        Results<DJIRCJoinMasterResult> join = new Results<>();
        rc.joinMaster(7, "Cam", "1234", join);
        assertSame(DJIError.COMMON_UNSUPPORTED, join.await());
        rc.destroy();

        rc = new InspireRemoteController();
        rc.joinMaster(7, "Cam", "4321", join);
        assertSame(DJIRCJoinMasterResult.PasswordError, join.await());
        rc.joinMaster(7, "Cam", "1234", join);
        assertSame(DJIRCJoinMasterResult.Successful, join.await());
        BlockingQueue<Object> joined = new LinkedBlockingQueue<>();
        rc.getJoinedMasterNameAndPassword(new DJIRemoteController.DJICompletionCallbackWithThreeParam<Integer, String, String>() {
            @Override
            public void onSuccess(Integer id, String name, String password) {
                joined.add(id + "/" + name + "/" + password);
            }

            @Override
            public void onFailure(DJIError error) {
                joined.add(error);
            }
        });
        assertEquals("7/Cam/1234", await(joined));
    }
}
