/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.device;

import dji.midware.data.manager.P3.DroneStandIn;

/** Which device family is connected ("device.type", fed). */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    public enum DeviceType {
        P3x, Inspire, Other
    }

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public DeviceType getDeviceType() {
        return DroneStandIn.getInstance().get("device.type", DeviceType.Other);
    }
}
