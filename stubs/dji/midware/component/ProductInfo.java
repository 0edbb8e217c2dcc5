/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.component;

import dji.midware.data.manager.P3.DroneStandIn;

/**
 * What the connected drone reported about itself: its platform, the camera it carries and its
 * remote controller ("product.platform", "product.aircraft", "product.rc", fed). Nothing is
 * connected (None) while the stand-in drone is unplugged.
 */
public class ProductInfo {
    private static final ProductInfo INSTANCE = new ProductInfo();

    public enum PlatformType {
        None, P3x, P3s, P3c, P3w, Inspire, P4, M100, LB2, OSMO
    }

    public enum AircraftType {
        None, X3, TAU336, TAU640, X5, X5R
    }

    public enum RcType {
        None, Inspire, LB2, P3c, P3w, P4, P3x
    }

    public static ProductInfo getInstance() {
        return INSTANCE;
    }

    public PlatformType getPlatformType() {
        DroneStandIn drone = DroneStandIn.getInstance();
        return drone.isConnected() ? drone.get("product.platform", PlatformType.None) : PlatformType.None;
    }

    public AircraftType getAircraftType() {
        return DroneStandIn.getInstance().get("product.aircraft", AircraftType.None);
    }

    public RcType getRcType() {
        DroneStandIn drone = DroneStandIn.getInstance();
        return drone.isConnected() ? drone.get("product.rc", RcType.None) : RcType.None;
    }

    /** What the drone reports when it connects. */
    public void setProduct(PlatformType platform, AircraftType aircraft, RcType rc) {
        DroneStandIn drone = DroneStandIn.getInstance();
        drone.put("product.platform", platform);
        drone.put("product.aircraft", aircraft);
        drone.put("product.rc", rc);
    }
}
