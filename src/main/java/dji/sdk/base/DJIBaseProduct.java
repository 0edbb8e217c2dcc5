/*
 * Keeps one component object per DJIComponentKey, choosing each component's class from the
 * platform, aircraft and remote controller types that the ProductInfo singleton reports. The
 * constructor fills the map without callbacks and registers for product version changes. After
 * that, each DJISDKManager event on the default EventBus reruns the whole refresh with callbacks,
 * posting connectivity and component changes through CallbackDispatcher. Every update method picks
 * a class (or null), sets a matching ConnectivityUtil flag and hands off to checkComponent, which
 * reuses an instance of the same class or builds a new one by reflection. destroy() removes both
 * the EventBus and version-controller registrations.
 */
package dji.sdk.base;

import de.greenrobot.event.EventBus;

import dji.internal.callback.CallbackDispatcher;
import dji.internal.store.ObservableStore;
import dji.internal.version.DJIVersionController;
import dji.log.DJILog;
import dji.log.DJILogHelper;
import dji.midware.component.ProductInfo;
import dji.midware.component.ProductInfo.AircraftType;
import dji.midware.component.ProductInfo.PlatformType;
import dji.midware.component.ProductInfo.RcType;
import dji.sdk.AirLink.AirLinkHolder;
import dji.sdk.AirLink.DJIAirLink;
import dji.sdk.AirLink.DJIAuxLink;
import dji.sdk.AirLink.Lightbridge2AirLink;
import dji.sdk.AirLink.LightbridgeAirLinkImpl;
import dji.sdk.AirLink.WiFiLinkFull;
import dji.sdk.Battery.DJIBattery;
import dji.sdk.Battery.LegacyBattery;
import dji.sdk.Battery.SmartBattery;
import dji.sdk.Battery.UnsupportedBattery;
import dji.sdk.Camera.AbstractCamera;
import dji.sdk.Camera.DJICamera;
import dji.sdk.Camera.ZenmuseX5RCamera;
import dji.sdk.Camera.X3Camera;
import dji.sdk.Camera.Phantom3AdvancedCamera;
import dji.sdk.Camera.Phantom3ProfessionalCamera;
import dji.sdk.Camera.Phantom3StandardCamera;
import dji.sdk.Camera.Phantom34KCamera;
import dji.sdk.Camera.Phantom4Camera;
import dji.sdk.Camera.Tau336Camera;
import dji.sdk.Camera.Tau640Camera;
import dji.sdk.Camera.ZenmuseX3Camera;
import dji.sdk.FlightController.FlightControllerImpl;
import dji.sdk.FlightController.MovableLandingGearController;
import dji.sdk.FlightController.OnboardFlightController;
import dji.sdk.FlightController.PushCommandSender;
import dji.sdk.FlightController.UnsupportedFlightController;
import dji.sdk.Gimbal.DJIGimbal;
import dji.sdk.Gimbal.DefaultGimbal;
import dji.sdk.Gimbal.HandheldGimbal;
import dji.sdk.Gimbal.Inspire1Gimbal;
import dji.sdk.Gimbal.Phantom3Gimbal;
import dji.sdk.HandheldController.DJIOSMOHandheldController;
import dji.sdk.MissionManager.DJIMissionManager;
import dji.sdk.RemoteController.InspireRemoteController;
import dji.sdk.RemoteController.PhantomRemoteController;
import dji.sdk.RemoteController.Phantom3StandardRemoteController;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.util.ConnectivityUtil;

import java.util.HashMap;

/**
 * DJI base class for a product, like Phantom 3. Every product has some
 * components, like Camera, FlightController.
 */
public class DJIBaseProduct implements ObservableStore.ValueListener<DJIVersionController.Key> {
    private static final String TAG = "DJIBaseProduct";

    /**
     * Base listener interface of the product.
     */
    public interface DJIBaseProductListener {

        /**
         * Called when connection is changed.
         *
         * @param connected the new connection state.
         */
        void onProductConnectivityChanged(boolean connected);

        /**
         * Called when component is changed.
         *
         * @param key          component key.
         * @param oldComponent old component.
         * @param newComponent new component. If value is null, means this
         *                     component is disconnected.
         */
        void onComponentChange(DJIComponentKey key, DJIBaseComponent oldComponent, DJIBaseComponent newComponent);
    }

    /**
     * Component key.
     */
    public enum DJIComponentKey {
        /**
         * There are seven keys, and updateComponent calls one update method for each, so adding a
         * key also needs a new update method there.
         */
        Camera, Gimbal, RemoteController, FlightController, Battery, HandHeldController, AirLink
    }

    /**
     * Receives product version changes forwarded by onChange; only one callback is held, and
     * setting another replaces it.
     */
    public interface DJIVersionCallback {
        /**
         * Callback when product version changed.
         *
         * @param version    old version.
         * @param newVersion new version.
         */
        void onProductVersionChange(String version, String newVersion);
    }

    /**
     * May be null; every notification path checks it before posting, but the map and connection
     * state are updated either way.
     */
    protected DJIBaseProductListener mProductListener;
    /**
     * checkComponent only puts entries and never removes them, so a component whose class becomes
     * null keeps its old instance. updateAirLink is the exception and stores null directly.
     */
    protected HashMap<DJIComponentKey, DJIBaseComponent> mComponentMap = new HashMap<DJIComponentKey, DJIBaseComponent>();
    private DJIVersionCallback mDJIVersionCallback;
    /**
     * Field initializers run before the constructor body, so this registers with EventBus before
     * the first updateComponent call. It is declared after mComponentMap, so the map already
     * exists when registration happens.
     */
    private InnerEventBus mInnerEventBus = new InnerEventBus();
    protected DJIMissionManager mMissionManager = DJIMissionManager.getInstance();

    /**
     * Last connection state seen by checkoutConnectStatus; a callback fires only when
     * isConnected() differs from it.
     */
    protected boolean mIsConnected;

    public DJIBaseProduct() {
        // No listener can be set yet, so the first fill is silent and only records the initial
        // components and connection state.
        updateComponent(false);
        // Subscribes to the Product key alone, which is why onChange needs no other case.
        DJIVersionController.getInstance().addListener(new DJIVersionController.Key[]{ DJIVersionController.Key.Product }, this);
    }

    /**
     * Inner class so its handler can reach the outer product's updateComponent; it stays
     * registered until destroy() calls uninit().
     */
    public class InnerEventBus
    {
        public InnerEventBus()
        {
            EventBus.getDefault().register(this);
        }
        
        /**
         * greenrobot EventBus finds this handler by its method name and delivers on the main
         * thread, so renaming it stops refreshes. Any posted DJISDKManager event triggers a full
         * refresh with callbacks.
         */
        public void onEventMainThread(DJISDKManager event)
        {
            updateComponent(true);
        }

        public void uninit()
        {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Must be called when the product is dropped; otherwise EventBus and the version controller
     * keep references and the refresh keeps running.
     */
    public void destroy()
    {
        mInnerEventBus.uninit();
        DJIVersionController.getInstance().removeListener(this);
    }
    /**
     * Get the current firmware package version information.
     *
     * @return the version string.
     */
    public String getFirmwarePackageVersion() {
        // Cast to String, so the version controller must hold a String under the Product key.
        return (String) DJIVersionController.getInstance().getVersion(DJIVersionController.Key.Product);
    }

    /**
     * Gets the DJI related camera.
     *
     * @return null if the attached product doesn't support camera.
     */
    public DJICamera getCamera() {
        // Null until a camera class is first chosen; after the platform loses its camera, the
        // earlier instance is still returned because the map entry is kept.
        return (DJICamera) mComponentMap.get(DJIComponentKey.Camera);
    }

    /**
     * Gets the DJI related gimbal.
     *
     * @return null if the attached product doesn't support gimbal.
     */
    public DJIGimbal getGimbal() {
        return (DJIGimbal) mComponentMap.get(DJIComponentKey.Gimbal);
    }

    /**
     * Gets the mission manager object
     * @return the mission manager object
     */
    public DJIMissionManager getMissionManager() { return mMissionManager; }

    /**
     * Gets the DJI related product model.
     *
     * @return product model.
     */
    public Model getModel() {
        // Returns null for platform types not listed, and for Inspire when the aircraft type is
        // not X3, TAU336, TAU640, X5 or X5R.
        Model model = null;
        PlatformType pType = ProductInfo.getInstance().getPlatformType();
        AircraftType aType = ProductInfo.getInstance().getAircraftType();
        switch (pType) {
            case P3x:
                model = Model.Phantom_3_Professional;
                break;
            case P3s:
                model = Model.Phantom_3_Advanced;
                break;
            case P3c:
                model = Model.Phantom_3_Standard;
                break;
            case P3w:
                model = Model.Phantom_3_4K;
                break;
            case Inspire:
                // For example, Inspire with aircraft type X5 gives Inspire_1_Pro, and with TAU640
                // gives Inspire_1.
                if (aType == AircraftType.X3
                        || aType == AircraftType.TAU336
                        || aType == AircraftType.TAU640) {
                    model = Model.Inspire_1;
                } else if (aType == AircraftType.X5) {
                    model = Model.Inspire_1_Pro;
                } else if (aType == AircraftType.X5R) {
                    model = Model.Inspire_1_Raw;
                }
                break;
            case P4:
                model = Model.Phantom_4;
                break;
            case M100:
                model = Model.Matrice_100;
                break;
            case LB2:
                model = Model.UnknownAircraft;
                break;
            case OSMO:
                model = Model.Osmo;
                break;
            default:
                break;
        }
        return model;
    }

    /**
     * Set the listener to this product.
     *
     * @param listener the product listener.
     */
    public void setDJIBaseProductListener(DJIBaseProductListener listener) {
        mProductListener = listener;
    }

    /**
     * Get the connection status.
     *
     * @return true if the product is connected.
     */
    public boolean isConnected() {
        // Read live from ProductInfo each call; this is independent of mIsConnected, which only
        // updates during a refresh.
        return ProductInfo.getInstance().getPlatformType() != PlatformType.None;
    }

    @Override
    public String toString() {
        PlatformType pType = ProductInfo.getInstance().getPlatformType();
        StringBuilder sb = new StringBuilder();
        // Returns the string form of the current platform type, read fresh each time.
        return sb.append(pType + "").toString();
    }

    /**
     * Set the callback for product version changes.
     *
     * @param callback the version callback.
     */
    public void setDJIVersionCallback(DJIVersionCallback callback) {
        mDJIVersionCallback = callback;
    }

    public DJIBattery getBattery()
    {
    	return (DJIBattery)mComponentMap.get(DJIComponentKey.Battery);
    }
    public DJIAirLink getAirLink()
    {
    	return (DJIAirLink)mComponentMap.get(DJIComponentKey.AirLink);
    }
    /**
     * Connection state is checked first, so its callback is posted before any component change
     * from the same refresh.
     */
    private void updateComponent(boolean callListener) {
        checkoutConnectStatus(callListener);
        updateCamera(callListener);
        updateGimbal(callListener);
        updateFlightController(callListener);
        updateBattery(callListener);
        updateHandHeld(callListener);
        updateAirLink(callListener);
        updateRemoteController(callListener);
    }

    /**
     * With callListener false it only records the state. With true it posts only on a real change,
     * and the runnable reads mIsConnected when it runs, so it reports the latest value rather than
     * the one at posting time.
     */
    private void checkoutConnectStatus(boolean callListener) {
        if (!callListener) {
            mIsConnected = isConnected();
        } else if (mIsConnected != isConnected()) {
            mIsConnected = isConnected();
            // The state has already been updated here, so a change seen while no listener is set
            // is not reported later.
            if (mProductListener == null) return;
            CallbackDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    mProductListener.onProductConnectivityChanged(mIsConnected);
                }
            });
        }
    }

    /**
     * Inspire with X5 maps to AbstractCamera itself. M100 with an aircraft type other than TAU336,
     * TAU640 or X3, and LB2, give no camera class.
     */
    private void updateCamera(boolean callListener) {
        PlatformType pType = ProductInfo.getInstance().getPlatformType();
        AircraftType aType = ProductInfo.getInstance().getAircraftType();
        Class<?> newComponent = null;
        switch (pType) {
            case P3x:
                newComponent = Phantom3ProfessionalCamera.class;
                break;
            case P3s:
                newComponent = Phantom3AdvancedCamera.class;
                break;
            case P3c:
                newComponent = Phantom3StandardCamera.class;
                break;
            case P3w:
                newComponent = Phantom34KCamera.class;
                break;
            case P4:
                newComponent = Phantom4Camera.class;
                break;
            case Inspire:
                if (aType == AircraftType.X3) {
                    newComponent = ZenmuseX3Camera.class;
                } else if (aType == AircraftType.X5) {
                    newComponent = AbstractCamera.class;
                } else if (aType == AircraftType.X5R) {
                    newComponent = ZenmuseX5RCamera.class;
                } else if (aType == AircraftType.TAU336) {
                    newComponent = Tau336Camera.class;
                } else if (aType == AircraftType.TAU640) {
                    newComponent = Tau640Camera.class;
                }
                break;
            case M100:
                if (aType == AircraftType.TAU336) {
                    newComponent = Tau336Camera.class;
                } else if (aType == AircraftType.TAU640) {
                    newComponent = Tau640Camera.class;
                } else if (aType == AircraftType.X3) {
                    newComponent = ZenmuseX3Camera.class;
                }
                break;
            case OSMO:
            	newComponent = X3Camera.class;
            	break;
            default:
                break;
        }
        // Reflects only whether a class was chosen; it stays true even if checkComponent later
        // fails to create the instance.
        ConnectivityUtil.isCameraConnected = newComponent != null;
        checkComponent(DJIComponentKey.Camera, newComponent, callListener);
    }

    /**
     * M100 and Inspire share Inspire1Gimbal; LB2 and unlisted types give null.
     */
    private void updateGimbal(boolean callListener) {
        PlatformType pType = ProductInfo.getInstance().getPlatformType();
        Class<?> newComponent = null;
        switch (pType) {
            case P3x:
            case P3s:
            case P3c:
            case P3w:
                newComponent = Phantom3Gimbal.class;
                break;
            case P4:
                newComponent = DefaultGimbal.class;
                break;
            case M100:
            case Inspire:
                newComponent = Inspire1Gimbal.class;
                break;
            case OSMO:
                newComponent = HandheldGimbal.class;
                break;
            default:
                break;
        }
        ConnectivityUtil.isGimbalConnected = (newComponent != null);
        checkComponent(DJIComponentKey.Gimbal, newComponent, callListener);
    }

    private void updateFlightController(boolean callListener) {
        PlatformType pType = ProductInfo.getInstance().getPlatformType();
        Class<?> newComponent = null;
        // Logs the platform type on every refresh, including the silent one from the constructor.
        DJILogHelper.getInstance().LOGD("Type", "Type is " + pType.name(), true, true);
        switch (pType) {
            case P3x:
            case P3s:
            case P3c:
            case P3w:
                newComponent = FlightControllerImpl.class;
                break;
            case Inspire:
                newComponent = MovableLandingGearController.class;
                break;
            case M100:
                newComponent = OnboardFlightController.class;
                break;
            case LB2:
                newComponent = UnsupportedFlightController.class;
                break;
            case P4:
                newComponent = PushCommandSender.class;
                break;
            default:
                break;
        }
        // LB2 still counts as connected here because it gets UnsupportedFlightController rather
        // than null.
        ConnectivityUtil.isFlightControllerConnected = !(newComponent == null);
        checkComponent(DJIComponentKey.FlightController, newComponent, callListener);
    }

    /**
     * P4 shares LegacyBattery with the Phantom 3 types, while M100 and Inspire get SmartBattery.
     */
    private void updateBattery(boolean callListener) {
        PlatformType pType = ProductInfo.getInstance().getPlatformType();
        Class<?> newComponent = null;
        switch (pType) {
            case P3x:
            case P3s:
            case P3c:
            case P3w:
            case P4:
                newComponent = LegacyBattery.class;
                break;
            case M100:
            case Inspire:
                newComponent = SmartBattery.class;
                break;
            case OSMO:
            	// Falls through into default, which only breaks, so OSMO ends with
            	// UnsupportedBattery.
            	newComponent = UnsupportedBattery.class;
            default:
                break;
        }
        ConnectivityUtil.isBatteryConnected = !(newComponent == null);
        checkComponent(DJIComponentKey.Battery, newComponent, callListener);
    }

    /**
     * Only OSMO yields a class; for every other platform the flag is false and any earlier
     * controller instance stays in the map.
     */
    private void updateHandHeld(boolean callListener) {
        PlatformType pType = ProductInfo.getInstance().getPlatformType();
        Class<?> newComponent = null;
        switch (pType) {
            case OSMO:
            	newComponent = DJIOSMOHandheldController.class;
            default:
                break;
        }
        ConnectivityUtil.isHandHeldConnected = !(newComponent == null);
        checkComponent(DJIComponentKey.HandHeldController, newComponent, callListener);
    }

    /**
     * Unlike the other updates, this builds a new DJIAirLink on every call and stores it directly.
     * With callListener true, a change is posted on every refresh even when the platform is
     * unchanged. In each case, the first flag is true exactly when the fifth argument is set, the
     * second when the fourth is set and the third when the sixth is set.
     */
    private void updateAirLink(boolean callListener) {
        PlatformType pType = ProductInfo.getInstance().getPlatformType();
        DJIAirLink newComponent = null;
        // There is no default case, so unlisted platform types leave null, which is stored and
        // reported as a disconnect.
        switch (pType)
        {
        	case P3x:
        	case P3s:
        		newComponent = new DJIAirLink(true, false, false, null, new LightbridgeAirLinkImpl(), null);
        		break;
        	case P3c:
        		newComponent = new DJIAirLink(false, true, true, new AirLinkHolder(), null, new DJIAuxLink());
        		break;
        	case P3w:
        		newComponent = new DJIAirLink(false, true, true, new AirLinkHolder(), null, new DJIAuxLink());
        		break;
            case P4:
        	case M100:
        	case Inspire:
        		newComponent = new DJIAirLink(true, false, false, null, new LightbridgeAirLinkImpl(), null);
        		break;
        	case OSMO:
        		newComponent = new DJIAirLink(false, true, false, new WiFiLinkFull(), null, null);
        		break;
        	case LB2:
        		newComponent = new DJIAirLink(true, false, false, null, new Lightbridge2AirLink(), null);
        		break;
        }
        ConnectivityUtil.isAirlinkConnected = !(newComponent == null);
        DJIBaseComponent preComponent = mComponentMap.get(DJIComponentKey.AirLink);
        // The map is written before the listener check, so getAirLink is current even when no
        // listener is set.
        mComponentMap.put(DJIComponentKey.AirLink, newComponent);
        if (callListener)
        {
            if (mProductListener == null) return;
            log(String.format("onComponentChange key: %s, old: %s, new: %s", DJIComponentKey.AirLink, preComponent, newComponent));
            CallbackDispatcher.postComponentChange(mProductListener, DJIComponentKey.AirLink, preComponent, newComponent);
        }
    }
    /**
     * Uses the remote controller type rather than the platform type, so Inspire and LB2 remotes
     * share InspireRemoteController. Types not listed give null.
     */
    private void updateRemoteController(boolean callListener)
    {    
    	Class<?> newComponent = null;
    	RcType type = ProductInfo.getInstance().getRcType();
    	switch(type){
	    	case Inspire:
	    	case LB2:
	    		newComponent = InspireRemoteController.class;
	    		break;
	    		
	    	case P3c:
	    		newComponent = Phantom3StandardRemoteController.class;
	    		break;
	    		
	    	case P3w:
	    	case P4:
	    	case P3x:
	    		newComponent = PhantomRemoteController.class;
	    		break;
	    	default:
	    		break;
    	}
    	
    	ConnectivityUtil.isRemoteControllerConnected = (newComponent != null);
    	// log has an empty body, so this and every other log call produce no output.
    	log(newComponent+"");
    	checkComponent(DJIComponentKey.RemoteController, newComponent, callListener);
    }
    private void log(String msg) {
    }

    /**
     * For example, an old Phantom3Gimbal with a new class of Phantom3Gimbal skips creation and
     * calls checkConnection on the old one. A new class of DefaultGimbal creates an instance and
     * posts the old and new ones. A null class with an old instance only calls checkConnection.
     */
    private void checkComponent(DJIComponentKey key, Class<?> newComponentClass, boolean callListener) {
        DJIBaseComponent oldComponent = mComponentMap.get(key);
        DJIBaseComponent newComponent = null;
        // getClass() is compared exactly, so an instance of a subclass counts as a different class
        // and is replaced.
        boolean needCreateComponent = newComponentClass != null
                && (oldComponent == null || oldComponent.getClass() != newComponentClass);
        log("needCreateNew:" + needCreateComponent);
        if (needCreateComponent) {
            try {
                // Reflection needs an accessible no-argument constructor. If it throws, the map is
                // left unchanged and no callback is posted.
                newComponent = (DJIBaseComponent) newComponentClass.newInstance();
            } catch (Exception e) {
                log(DJILog.exceptionToString(e));
                return;
            }
            // The entry is stored before the callListener and listener checks, so silent refreshes
            // still install the new instance.
            mComponentMap.put(key, newComponent);
            if (!callListener) return;
            if (mProductListener == null) return;
            log(String.format("onComponentChange key: %s, old: %s, new: %s", key, oldComponent, newComponent));

            // The old component is handed to the listener as it is; nothing here releases it.
            CallbackDispatcher.postComponentChange(mProductListener, key, oldComponent, newComponent);
        } else if (oldComponent != null) {
            oldComponent.checkConnection();
        }
    }

    @Override
    public void onChange(DJIVersionController.Key key, Object oldValue, Object newValue) {
        if (mDJIVersionCallback == null) return;
        switch (key) {
            case Product:
                mDJIVersionCallback.onProductVersionChange((String) oldValue, (String) newValue);
                break;
            default:
                break;
        }
    }

    /**
     * Product Model.
     */
    public static enum Model {
        /**
         * Display names come from the constructor argument and are returned by getDisplayName;
         * getModel is the only place shown that picks a constant.
         */
        Inspire_1("Inspire 1"),
        Inspire_1_Pro("Inspire 1 Pro"),
        Inspire_1_Raw("Inspire 1 Raw"),
        Matrice_100("Matrice 100"),
        Phantom_3_Advanced("Phantom 3 Advanced"),
        Phantom_3_Professional("Phantom 3 Professional"),
        Phantom_3_Standard("Phantom 3 Standard"),
        Phantom_3_4K("Phantom 3 4K"),
        Phantom_4("Phantom 4"),
        Osmo("Osmo"),
    	/**
    	 * getModel returns this only for the LB2 platform type; unmatched types give null instead.
    	 */
    	UnknownAircraft("Unknown Aircraft");
        private String value;

        Model(String value) {
            this.value = value;
        }
        public String getDisplayName(){
        	return this.value;
        }
    }

}
