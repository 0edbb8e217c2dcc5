package dji.sdk;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import dji.midware.component.ProductInfo;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.product.ProductDetector;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseProduct;

/**
 * For tests of product jobs, which begin behind the SDK's licence check: the stand-in drone is
 * plugged in and detected, the SDK builds the product as in a run, and then the TEST raises the
 * SDK level by reflection so that getDJIProduct() hands the product out. {@link #remove()} undoes it.
 */
public final class ProductPlacer {
    private ProductPlacer() {}

    /** Plugs in a product of this platform, camera and remote controller, and returns it from the SDK. */
    @SuppressWarnings("unchecked")
    public static <T extends DJIBaseProduct> T place(ProductInfo.PlatformType platform, ProductInfo.AircraftType aircraft,
                                                     ProductInfo.RcType rc) throws Exception {
        DroneStandIn.getInstance().connect();
        ProductInfo.getInstance().setProduct(platform, aircraft, rc);
        // posted from the test's (main) thread, the detection reaches the SDK at once
        ProductDetector.getInstance().detect(ProductDetector.ProductType.valueOf(platform.name()));
        setField(null, "SDK_LEVEL", 1);
        return (T) DJISDKManager.getInstance().getDJIProduct();
    }

    /** Drops the product and the raised level, and unplugs the drone. */
    public static void remove() throws Exception {
        Field product = DJISDKManager.class.getDeclaredField("mBaseProduct");
        product.setAccessible(true);
        DJIBaseProduct placed = (DJIBaseProduct) product.get(DJISDKManager.getInstance());
        if (placed != null) {
            placed.destroy();
        }
        setField(DJISDKManager.getInstance(), "mBaseProduct", null);
        setField(null, "SDK_LEVEL", 0);
        DroneStandIn.getInstance().reset();
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        Field field = DJISDKManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Waits until the condition holds, at most the given seconds. The SDK answers from its own
     * threads (its callbacks run on its background looper unless a test switched them to the main
     * thread), so the main looper is not run here.
     */
    public static void await(String what, int seconds, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("never: " + what);
    }
}
