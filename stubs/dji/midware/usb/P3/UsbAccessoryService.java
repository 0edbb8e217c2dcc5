/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.usb.P3;

import android.content.Context;

import dji.midware.data.manager.P3.DroneStandIn;

/**
 * The USB accessory link to the remote controller. No accessory is attached here (the stand-in
 * drone is the link), so registering for attach events has nothing to watch; the stream type
 * chosen for Lightbridge 2 (its own camera or the external input) goes to the drone.
 */
public class UsbAccessoryService {
    private static final UsbAccessoryService INSTANCE = new UsbAccessoryService();

    public enum DJILBStreamType {
        LB, EXT
    }

    public static UsbAccessoryService getInstance() {
        return INSTANCE;
    }

    public static void registerAoaReceiver(Context context) {
    }

    public void setStreamType(DJILBStreamType type) {
        DroneStandIn.getInstance().put("airlink.streamType", type);
    }
}
