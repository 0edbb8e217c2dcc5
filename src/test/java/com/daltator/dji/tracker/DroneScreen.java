/*
 * Test helpers shared by the main screen's drone tests. They reset process-wide singletons,
 * connect a product through DroneStandIn and the SDK manager's private fields, and pump
 * Robolectric's paused main looper. They also synthesize touches and fill the telemetry push
 * models the app reads. A test calls setUp, builds its activity, connects, feeds pushes, waits
 * with await, and finally calls tearDown with that activity. The push models, DroneStandIn and
 * ProductInfo are singletons, so one test's values reach the next unless these helpers reset them.
 */
package com.daltator.dji.tracker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.android.vending.billing.BillingServiceStandIn;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import dji.midware.component.ProductInfo;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.P3.DataFlycGetPushLimitState;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.sdk.ProductPlacer;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.RemoteController.DJIRemoteController;
import dji.sdk.SDKManager.DJISDKManager;

/**
 * For the main screen's drone tests. The SDK registration stays refused: the test itself hands a
 * Phantom 3 Professional over the stand-in drone to the SDK, then the app's own product-change
 * path (Application, ConnectionChange broadcast, MainActivity) takes it up. Its waits and touches
 * serve the tutorial's test too.
 */
final class DroneScreen {
    /**
     * Product ID of the pro purchase, marked owned or not through BillingServiceStandIn.
     */
    static final String SKU_PRO = "vertical.studio.pro";
    /**
     * HOME lies 0.00018 degrees of latitude south of DRONE, about 20 m, so the distance readout
     * has a known value.
     */
    static final LatLng DRONE = new LatLng(47.3769, 8.5417), HOME = new LatLng(DRONE.latitude - 0.00018, DRONE.longitude);

    private DroneScreen() {}

    /** Before a test: a fresh purchase manager (a process singleton), the drone unplugged, no tracking tutorial. */
    static void setUp() throws Exception {
        // The static instance is cleared by reflection, so the next getInstance starts fresh
        // rather than with the previous test's purchase state.
        setField(PurchaseManager.class, null, "sInstance", null);
        DroneStandIn.getInstance().reset();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.pref_key_show_tracking_tutorial), false)
                .commit();
    }

    /** After a test: the product is gone for the SDK and the app, nothing is bought, the drone is unplugged. */
    static void tearDown(MainActivity activity) throws Exception {
        // the screen's control loop runs on while the process lives: stopped here, so that it sends
        // none of this test's commands to a later test's drone
        if (activity != null) {
            // The scheduler is reached through the activity's private fields. shutdownNow
            // interrupts a running tick, and the bounded wait lets that tick end before the
            // product is removed.
            ExecutorService loop = (ExecutorService) getField(getField(activity, "mControlManager"), "mScheduler");
            loop.shutdownNow();
            loop.awaitTermination(5, TimeUnit.SECONDS);
        }
        ProductPlacer.remove();
        // the product is gone for the app too: its control loop stops sending
        Utility.setProductInstance();
        // Undoes any purchase made in this test, so the next test starts unpaid.
        BillingServiceStandIn.setOwned(SKU_PRO, false);
        // let what the SDK's threads still post run while this test's app is there
        Thread.sleep(100);
        idle();
    }

    /** Plugs in the drone and hands its product to the SDK, which tells the app. */
    static void connect() throws Exception {
        connect(ProductInfo.PlatformType.P3x, ProductInfo.AircraftType.X3, ProductInfo.RcType.P3x);
    }

    /** The same for a product of this platform, camera and remote controller. */
    static void connect(ProductInfo.PlatformType platform, ProductInfo.AircraftType camera, ProductInfo.RcType rc) throws Exception {
        // ProductInfo is set first, so the platform, camera and remote are in place when the drone
        // connects and the aircraft is built below.
        ProductInfo.getInstance().setProduct(platform, camera, rc);
        // the remote's sticks in the American layout (throttle on the left)
        DroneStandIn.getInstance().put("rc.controlMode", 2);
        DroneStandIn.getInstance().connect();
        // The SDK level, the product field and the product-changed callback are written directly.
        // Registration stays refused, so without these writes the SDK would have no product. A
        // null old product reads as a fresh connection.
        setField(DJISDKManager.class, null, "SDK_LEVEL", 1);
        DJIAircraft aircraft = new DJIAircraft();
        setField(DJISDKManager.class, DJISDKManager.getInstance(), "mBaseProduct", aircraft);
        DJISDKManager.getInstance().sdkManagerCallback.onProductChanged(null, aircraft);
        // Runs what the callback posted to the main thread, so on return the app has already taken
        // up the product.
        idle();
    }

    static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on that exact class. A null target sets a
        // static field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    static Object getField(Object target, String name) {
        try {
            // Only the target's runtime class is searched, so a field declared in a superclass is
            // not found. Reflection failures become AssertionError, which fails the test with the
            // cause attached.
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        // Runs every task already due on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock too, until the condition holds, at most the given time (the
     * SDK answers from its own threads).
     */
    static void await(String what, long millis, BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, while each round moves the looper's own clock 50 ms so
        // delayed posts come due. The condition is checked after each idle. The 20 ms sleep gives
        // the SDK's threads real time to post. On timeout, fail names what was awaited.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("never: " + what);
    }

    /** A one-finger tap on the view (view pixels). */
    static void tap(View view, float x, float y) {
        // Both events share one down time, and the up event follows 50 ms later.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Boxes with two fingers on the view (view pixels): one at (x0, y0), the other at (x1, y1). */
    static void twoFingerBox(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        // The down event lists one pointer. The pointer-down event lists both pointers with their
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // Puts pointer index 1 into the action's index bits, so the down and up events below refer
        // to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | second, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // the second finger lifts first
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_POINTER_UP | second, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // The final up carries only the first pointer, since the second has already lifted.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 1, new MotionEvent.PointerProperties[]{props[0]},
                new MotionEvent.PointerCoords[]{coords[0]}, 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    /** The aircraft in flight at the given place, 12 m up, 9 satellites, its home at HOME. */
    static void feedFlight(DataOsdGetPushCommon.FLYC_STATE flycState, LatLng at) {
        DataOsdGetPushCommon osd = DataOsdGetPushCommon.getInstance();
        osd.setLatitude(at.latitude);
        osd.setLongitude(at.longitude);
        // Height is raw, 120 for the 12 m the comment above gives. The height test expects 12 m
        // converted to feet.
        osd.setHeight(120);
        osd.setGpsNum(9);
        osd.setGpsLevel(5);
        osd.setImuPreheated(true);
        osd.setGroundOrSky(2);
        osd.setMotorUp(true);
        osd.setFlycState(flycState);
        // Each model is changed in place, then post sends it to its listeners. The home, limit and
        // battery pushes go out before the flight push.
        DataOsdGetPushHome.getInstance().setLocation(HOME.latitude, HOME.longitude);
        DataOsdGetPushHome.getInstance().setHomeRecord(true);
        DataOsdGetPushHome.getInstance().post();
        DataFlycGetPushLimitState.getInstance().post();
        DataFlycGetPushSmartBattery.getInstance().post();
        osd.post();
    }

    /**
     * The remote controller's mode switch in F, the mode the app flies in for this aircraft; waits
     * until the app's control manager has taken it (the push comes on the SDK's threads). The
     * remote pushes its state again and again, as a remote does: the app reads the sticks only
     * once it has the remote's control mode, which answers on its own thread.
     */
    static void feedRemoteInF(MainActivity activity, long millis) throws InterruptedException {
        // Raw 2 is the F position, the same value MultiModeEnabledUtil's check expects for models
        // other than Phantom_4.
        DataRcGetPushParams.getInstance().setMode(2);
        await("the remote in F", millis, () -> {
            DataRcGetPushParams.getInstance().post();
            // Reads the control manager's private field. The wait ends once that field holds the F
            // switch state.
            return getField(getField(activity, "mControlManager"), "mCurrentFlightMode")
                    == DJIRemoteController.DJIRCHardwareFlightModeSwitchState.F;
        });
    }
}
