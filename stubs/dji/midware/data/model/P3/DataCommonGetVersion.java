/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads a part's firmware version, kept by the drone as its numbers under "<part>.version" (e.g. "battery.version"). */
public class DataCommonGetVersion extends BaseData {
    private DeviceType deviceType = DeviceType.CAMERA;
    private int[] version = new int[0];

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /** The version numbers joined by the separator, e.g. "1.2.30". */
    public String getFirmVer(String separator) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < version.length; i++) {
            out.append(i == 0 ? "" : separator).append(version[i]);
        }
        return out.toString();
    }

    public String getFirmVersion() {
        return getFirmVer(".");
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        version = drone.get(deviceType.name().toLowerCase() + ".version", new int[0]);
        return null;
    }
}
