package dji.sdk.SDKManager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.component.ProductInfo;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.product.ProductDetector;
import dji.sdk.ProductPlacer;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.Products.DJIHandHeld;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJISDKError;

@RunWith(RobolectricTestRunner.class)
public class DJISDKManagerTest {
    private volatile DJIError registered;
    private volatile boolean answered;

    @Before
    public void setUp() {
        CallbackDispatcher.setMainThread(false);
    }

    @After
    public void tearDown() throws Exception {
        ProductPlacer.remove();
    }

    @Test
    public void registrationIsRefusedAndNoProductIsHandedOut() throws Exception {
        DJISDKManager.getInstance().initSDKManager(RuntimeEnvironment.getApplication(), new DJISDKManager.DJISDKManagerCallback() {
            @Override
            public void onGetRegisteredResult(DJIError error) {
                registered = error;
                answered = true;
            }

            @Override
            public void onProductChanged(DJIBaseProduct oldProduct, DJIBaseProduct newProduct) {
            }
        });
        ProductPlacer.await("registration result", 10, () -> answered);
        assertNotNull(registered);
        assertNotSame(DJISDKError.REGISTRATION_SUCCESS, registered);

        // a product answering on the link is still not handed out
        DroneStandIn.getInstance().connect();
        ProductInfo.getInstance().setProduct(ProductInfo.PlatformType.P4, ProductInfo.AircraftType.None, ProductInfo.RcType.P4);
        ProductDetector.getInstance().detect(ProductDetector.ProductType.P4);
        assertNull(DJISDKManager.getInstance().getDJIProduct());
    }

    @Test
    public void detectedAircraftGetsItsComponents() throws Exception {
        DJIAircraft aircraft = ProductPlacer.place(ProductInfo.PlatformType.P4, ProductInfo.AircraftType.None, ProductInfo.RcType.P4);
        assertTrue(aircraft.isConnected());
        assertNotNull(aircraft.getCamera());
        assertNotNull(aircraft.getGimbal());
        assertNotNull(aircraft.getBattery());
        assertNotNull(aircraft.getFlightController());
        assertNotNull(aircraft.getRemoteController());
        assertNotNull(aircraft.getAirLink().getLBAirLink());
        assertNotNull(aircraft.getMissionManager());
    }

    @Test
    public void detectedHandheldGetsItsHandheldController() throws Exception {
        DJIHandHeld handheld = ProductPlacer.place(ProductInfo.PlatformType.OSMO, ProductInfo.AircraftType.X3, ProductInfo.RcType.None);
        assertNotNull(handheld.getHandHeldController());
        assertNotNull(handheld.getCamera());
        assertNotNull(handheld.getAirLink().getWiFiLink());
    }
}
