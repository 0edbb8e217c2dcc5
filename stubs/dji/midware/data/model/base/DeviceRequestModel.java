/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.base;

import dji.midware.data.config.P3.DeviceType;

/** Asks one part of the drone whether it answers. */
public class DeviceRequestModel extends BaseData {
    private DeviceType deviceType;

    public DeviceRequestModel setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
        return this;
    }
}
