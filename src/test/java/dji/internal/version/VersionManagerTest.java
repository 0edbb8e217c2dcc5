/*
 * Tests that VersionManager, once initialised and once the aircraft's common push arrives, reads
 * the flight controller and remote controller versions from DroneStandIn and publishes the product
 * version to DJIVersionController listeners. The versions are seeded with drone.put before init.
 * Then the push is posted and the test waits on the listener's queue. tearDown undoes each piece
 * of singleton state the test touched, because those instances outlive the test.
 */
package dji.internal.version;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import dji.internal.store.ObservableStore;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.P3.DataOsdGetPushCommon;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VersionManagerTest {
    /**
     * This is the same singleton in every test, which is why tearDown resets it.
     */
    private final DroneStandIn drone = DroneStandIn.getInstance();
    private final BlockingQueue<Object> versions = new LinkedBlockingQueue<>();
    /**
     * The listener queues only the new value, and it is registered for the Product key alone.
     */
    private final ObservableStore.ValueListener<DJIVersionController.Key> listener = new ObservableStore.ValueListener<DJIVersionController.Key>() {
        @Override
        public void onChange(DJIVersionController.Key key, Object oldValue, Object newValue) {
            versions.add(newValue);
        }
    };

    @After
    public void tearDown() {
        // Unregistering from the default EventBus keeps later posts in other tests from reaching
        // this instance.
        EventBus.getDefault().unregister(VersionManager.getInstance());
        DJIVersionController.getInstance().removeListener(listener);
        // Setting Product back to null means the next test again sees a change away from null.
        DJIVersionController.getInstance().setVersion(DJIVersionController.Key.Product, null);
        drone.reset();
    }

    @Test
    public void readsTheVersionsOnceTheAircraftReportsAndTellsTheListeners() throws InterruptedException {
        DJIVersionController.getInstance().addListener(new DJIVersionController.Key[] {DJIVersionController.Key.Product}, listener);
        drone.connect();
        drone.put("rc.version", new int[] {1, 4, 20});
        drone.put("flyc.version", new int[] {3, 1, 10});
        VersionManager.getInstance().init(RuntimeEnvironment.getApplication());

        // The common push is what starts the reading, so the versions must be in place before it.
        DataOsdGetPushCommon.getInstance().post();

        // The product version is flyc.version with its parts joined by dots, so {3, 1, 10} gives
        // "3.1.10".
        assertEquals("3.1.10", versions.poll(5, TimeUnit.SECONDS));
        assertEquals("1.4.20", VersionManager.getInstance().getRemoteControllerVersion().getVersion());
    }
}
