/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.component;

import dji.midware.data.manager.P3.DroneStandIn;

/** Which aircraft platform the connected drone is ("component.platform", fed), and whether one is connected. */
public class ComponentManager {
    private static final ComponentManager INSTANCE = new ComponentManager();

    public enum PlatformType {
        P3x, P3s, P3c, P3w, Inspire, M100, OSMO, P4, Unknow
    }

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return DroneStandIn.getInstance().isConnected();
    }

    public PlatformType getPlatformType() {
        return DroneStandIn.getInstance().get("component.platform", PlatformType.Unknow);
    }
}
