/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.common;

import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.model.base.BaseData;

/** Asks a part (the battery) to report its activation; the drone accepts it. */
public class DataBatteryActivate extends BaseData {
    public DataBatteryActivate setDeviceType(DeviceType type) {
        return this;
    }
}
